/*
 * Backs a test-template screen by filling one shared TestTemplateDataModel, reached through
 * $model(), from service calls, and mirrors the results to a remote peer. The listParameters
 * variants fetch parameter info from the VHG API, build display names, and store the list as both
 * all parameters and current items. The variant that takes an option first loads or clears the
 * work-condition list. queryWorkConditionRange fetches ranges for a selected condition, and
 * getWorkConditionList loads the condition list. Selection callbacks re-sort the model's lists in
 * place with a shared curve-and-parameter comparator.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeListResult;
import com.zendador.cloud.platform.strategy.core.tools.SortingTools;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RequiresDataModel(TestTemplateDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name = "testTemplateController")
public class DefaultVHGTestTemplateControllerImpl extends VHGAbstractDetectionController<TestTemplateDataModel> implements RmiTestTemplateController
{
	public DefaultVHGTestTemplateControllerImpl()
	{

	}

	@Override   // 装载数据模型
	public DataModelObservable<TestTemplateDataModel> initDataModel() {
		return super.getDataModel();
	}

	@Override
	public DataModelObservable<TestTemplateDataModel> search(String condition) {
		return DataModelObservable.put(new ObservableOnSubscribe<TestTemplateDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<TestTemplateDataModel> emitter) throws Exception {
				// Emits the current shared model as is, with no service call and no remote
				// message.
				emitter.onNext($model());
			}
		});
	}

	@Override	// 获取参数信息并加载参数项列表
	public DataModelObservable<TestTemplateDataModel> listParameters() {
		return DataModelObservable.put(new ObservableOnSubscribe<TestTemplateDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<TestTemplateDataModel> emitter) throws Exception {
				// The emitter is handed to the callback, and this override only fills the shared
				// model on success; no emission is made directly here.
				$service().put($vhgApi().paramInfoAction().getParamInfo()).execute(new ResponseResultCallback<ResponseResult<List<VHGParamInfoEntity>>>(emitter) {
					@Override
					protected void onSuccessResult(ResponseResult<List<VHGParamInfoEntity>> listResponseResult) {
						List<VHGParamInfoEntity> entities = listResponseResult.getData();
						List<ParameterItemModel> parameters = new ArrayList<ParameterItemModel>();
						// Null or empty data still ends with an empty list stored, so earlier
						// parameters are replaced, not kept.
						if ((null != entities) && (entities.size() > 0)) {
							for (VHGParamInfoEntity entity : entities) {
								// buildDisplayName runs on each entity before it is added, since
								// the entities themselves serve as the parameter items.
								entity.buildDisplayName();
								parameters.add(entity);
							}
						}
						TestTemplateDataModel dataModel = $model();
						dataModel.setAllParameters(parameters);
						// The same list object is passed to both setters.
						dataModel.setParameterItems(parameters);
					}
				});
			}
		}).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
			@Override
			protected void accept(TestTemplateDataModel model) {
				// The filled model is sent as a ListParametersMethod request expecting a response
				// over the remote conversation.
				RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.ListParametersMethod(model)).withResponse().get();
				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	@Override
	public DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption workConditionOption) {
		return DataModelObservable.put(new ObservableOnSubscribe<TestTemplateDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<TestTemplateDataModel> emitter) throws Exception {
				// ON fetches the work-condition list before the parameter request; any other
				// option, including null, clears both the list and the option so no stale
				// conditions remain.
				if (workConditionOption == WorkConditionOption.ON) {
					// getWorkConditionList stores the list on the shared model, and the option is
					// then set on the model that execute returns.
					TestTemplateDataModel model = getWorkConditionList().execute();
					model.setWorkConditionOption(workConditionOption);
				} else {
					TestTemplateDataModel model = $model();
					model.setWorkConditionList(null);
					model.setWorkConditionOption(null);
				}

				$service().put($vhgApi().paramInfoAction().getParamInfo()).execute(new ResponseResultCallback<ResponseResult<List<VHGParamInfoEntity>>>(emitter) {
					@Override
					protected void onSuccessResult(ResponseResult<List<VHGParamInfoEntity>> listResponseResult) {
						List<VHGParamInfoEntity> entities = listResponseResult.getData();
						List<ParameterItemModel> parameters = new ArrayList<ParameterItemModel>();
						if ((null != entities) && (entities.size() > 0)) {
							for (VHGParamInfoEntity entity : entities) {
								entity.buildDisplayName();
								parameters.add(entity);
							}
						}

						// Same handling as the no-argument listParameters: the parameter lists are
						// replaced whichever option was chosen.
						TestTemplateDataModel dataModel = $model();
						dataModel.setAllParameters(parameters);
						dataModel.setParameterItems(parameters);
					}
				});
			}
		}).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
			@Override
			protected void accept(TestTemplateDataModel model) {
				RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.ListParametersMethod(model)).withResponse().get();
				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	@Override	// 查询工况范围项并加载范围项列表
	public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity conditionItem) {
		return DataModelObservable.put(new ObservableOnSubscribe<TestTemplateDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<TestTemplateDataModel> emitter) throws Exception {
				TestTemplateDataModel model = $model();
				// The old range list is cleared and the new selection stored before any check, so
				// a null condition leaves the model with no ranges and no selection.
				model.setWorkConditionRangeList(null);
				model.setSelectWorkCondition(conditionItem);
				// Null condition: the model is emitted and the stream completed at once, with no
				// service request.
				if (conditionItem == null) {
					emitter.onNext(model);
					emitter.onComplete();
					return;
				}

				ServiceApiManager.getInstance()
						.put(ServiceApiProvider.getInstance().conditionApiProvider().conditionAction().queryWorkConditionRange(conditionItem.getTag()))
						.execute(new ResponseResultCallback<ResponseResult<WorkConditionRangeListResult>>(emitter) {
							@Override
							protected void onSuccessResult(ResponseResult<WorkConditionRangeListResult> result) {
								WorkConditionRangeListResult rangeListResult = result.getData();
								// A null result body sets the range list to null rather than
								// failing on getItems.
								$model().setWorkConditionRangeList(rangeListResult == null ? null : rangeListResult.getItems());
							}

							@Override
							protected void onErrorResult(ErrorResult errorResult) {
								super.onErrorResult(errorResult);
								// After the base error handling, the range list is cleared so a
								// failed query shows no ranges.
								$model().setWorkConditionRangeList(null);
							}
						});
			}
		}).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
			@Override
			protected void apply(TestTemplateDataModel model) {
				// The full shared model does not reach accept and the remote request. A new model
				// does, carrying only the range list and the selected condition, plus the result
				// taken from the source model through setResult.
				TestTemplateDataModel modelWorkConditionRange = new TestTemplateDataModel();
				modelWorkConditionRange.setWorkConditionRangeList(model.getWorkConditionRangeList());
				modelWorkConditionRange.setSelectWorkCondition(model.getSelectWorkCondition());
				modelWorkConditionRange.setResult(model);
				accept(modelWorkConditionRange);
			}

			@Override
			protected void accept(TestTemplateDataModel model) {
				RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.QueryWorkConditionRangeMethod(model)).withResponse().get();
				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	/**
	 * Loads the work-condition list into the shared model, or null on error; unlike the other
	 * queries it sends nothing to the remote peer.
	 */
	public DataModelObservable<TestTemplateDataModel> getWorkConditionList() {
		return DataModelObservable.put(new ObservableOnSubscribe<TestTemplateDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<TestTemplateDataModel> emitter) throws Exception {
				ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().
						conditionApiProvider().conditionAction().getWorkConditionList()).execute(new ResponseResultCallback<ResponseResult<List<WorkConditionEntity>>>(emitter) {
					@Override
					protected void onSuccessResult(ResponseResult<List<WorkConditionEntity>> result) {
						TestTemplateDataModel model = $model();
						model.setWorkConditionList(result.getData());
					}

					@Override
					protected void onErrorResult(ErrorResult errorResult) {
						super.onErrorResult(errorResult);
						TestTemplateDataModel model = $model();
						model.setWorkConditionList(null);
					}
				});
			}
		});
	}

	@Override
	public void selectParameter(Integer parameterId, Boolean isCheck) {

		// Only re-sorts the full item list in place; the comparator reads $model() on each
		// comparison, so the order follows whatever model state SortingTools reads.
		Collections.sort($model().getParameterItems(), new Comparator<ParameterItemModel>() {
			@Override
			public int compare(ParameterItemModel t1, ParameterItemModel t2) {
				return SortingTools.sortByCurveAndParamItems($model(), t1, t2);
			}
		});

	}

	@Override   // 已选择的曲线
	public void selectCurve(Integer curveId, Boolean isCheck) {
		// Both the full item list and the selected item list are re-sorted in place with the same
		// comparator, so the two follow one ordering rule.
		Collections.sort($model().getParameterItems(), new Comparator<ParameterItemModel>() {
			@Override
			public int compare(ParameterItemModel t1, ParameterItemModel t2) {
				return SortingTools.sortByCurveAndParamItems($model(), t1, t2);
			}
		});

		Collections.sort($model().getSelectedParamItems(), new Comparator<ParameterItemModel>() {
			@Override
			public int compare(ParameterItemModel t1, ParameterItemModel t2) {
				return SortingTools.sortByCurveAndParamItems($model(), t1, t2);
			}
		});
	}

	@Override
	public void selectAll(Boolean isCheck) {
	}

	@Override   // 选择分类
	public void selectClassify(String classify) {

	}

	@Override
	public void selectTemplate(String templateName, String selectedParameters, String selectedCurves) {

	}

	@Override	// 展示到图表上
	public void showToChart(ParameterItemModel parameterItem) {

	}
}
