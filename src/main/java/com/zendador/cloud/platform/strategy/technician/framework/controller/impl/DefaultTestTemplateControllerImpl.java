/*
 * Backs the parameter test template. It reads the parameter list from the car box, converts each
 * entry into a ParameterItemModel, loads work conditions and their ranges from the service API,
 * and re-sorts items when parameters or curves are selected. Every result is written onto the
 * shared TestTemplateDataModel returned by $model(). The observable-returning methods then pass
 * that model through a RemoteConversationFunc that sends it to the remote side as a handler method
 * message awaiting a response. listParameters with WorkConditionOption.ON fetches the work
 * condition list before reading parameters, and queryWorkConditionRange looks up ranges for one
 * condition by its tag.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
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
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered as testTemplateController, bound to TestTemplateDataModel, and tagged with the
 * ParameterTest power type through RequiresRoleModule.
 */
@Controller(name = "testTemplateController")
@RequiresDataModel(value = TestTemplateDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
public class DefaultTestTemplateControllerImpl extends AbstractDetectionController<TestTemplateDataModel> implements RmiTestTemplateController {
    @Override
    public DataModelObservable<TestTemplateDataModel> search(String value) {
        // The search value is not read; the current model is emitted unchanged.
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<TestTemplateDataModel> listParameters() {
        return DataModelObservable.<TestTemplateDataModel>put(emitter -> {
            // The emitter is handed to DefaultCarBoxResultConsumer; this override runs the base
            // success handling first and then only fills the model.
            $carbox().getParameterTestAction().readParameterInfo().execute(new DefaultCarBoxResultConsumer<ParameterInfoJsonResult>(emitter) {
                @Override
                public void onSuccessful(ParameterInfoJsonResult result) {
                    super.onSuccessful(result);
                    // Null infos become an empty list, so the model ends up with a non-null,
                    // possibly empty, parameter list.
                    List<ParameterInfoEntity> list = result.infos !=null?result.infos:new ArrayList<ParameterInfoEntity>();
                    // 转换
                    List<ParameterItemModel> listModel = new ArrayList<>();
                    for (ParameterInfoEntity item : list) {
                        // Each entity is converted by serialising it to JSON and parsing that JSON
                        // as a ParameterItemModel, which carries over the fields whose JSON names
                        // match; buildDisplayName is called on each converted item before it is
                        // stored.
                        String json= GsonConvertFactory.getInstance().toJson(item);
                        ParameterItemModel itemModel= GsonConvertFactory.getInstance().fromJson(json,ParameterItemModel.class);
                        itemModel.buildDisplayName();
                        listModel.add(itemModel);
                    }
                    // The same list object is stored as both the full parameter set and the
                    // current item list.
                    $model().setAllParameters(listModel);
                    $model().setParameterItems(listModel);
                }
            });
        }).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
            @Override
            protected void accept(TestTemplateDataModel dataModel) {
                // accept wraps the filled model in a ListParametersMethod and sends it as a remote
                // message that awaits a response.
                TestTemplateControllerHandler.Methods.ListParametersMethod method = new TestTemplateControllerHandler.Methods.ListParametersMethod(dataModel);
                //create conversation message and await response:
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
                ConversationFactory
                    .ConversationGenerator
                    .obtainRemote()
                    .get()
                    .send(remoteMessage);
            }
        });
    }

    @Override
    public DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption option) {
        return DataModelObservable.<TestTemplateDataModel>put(emitter -> {
            // ON runs the work condition list request through getWorkConditionList().execute() and
            // stores the option on what that call returns; any other option, including null,
            // clears both the work condition list and the option.
            if(option==WorkConditionOption.ON)
                getWorkConditionList().execute().setWorkConditionOption(option);
            else{
                $model().setWorkConditionList(null);
                $model().setWorkConditionOption(null);
            }
            $carbox().getParameterTestAction().readParameterInfo().execute(new DefaultCarBoxResultConsumer<ParameterInfoJsonResult>(emitter) {
                @Override
                public void onSuccessful(ParameterInfoJsonResult result) {
                    super.onSuccessful(result);
                    List<ParameterItemModel> list=new ArrayList<>();
                    // Same conversion as the no-argument listParameters; an absent or empty infos
                    // list leaves the model with an empty list.
                    if(result.infos!=null&&result.infos.size()>0){
                        GsonConvertFactory gsonConvertFactory=GsonConvertFactory.getInstance();
                        for(ParameterInfoEntity entity:result.infos) {
                            ParameterItemModel parameterItemModel = gsonConvertFactory.fromJson(gsonConvertFactory.toJson(entity), ParameterItemModel.class);
                            parameterItemModel.buildDisplayName();
                            list.add(parameterItemModel);
                        }
                    }
                    TestTemplateDataModel parameterTestDataModel=$model();
                    parameterTestDataModel.setAllParameters(list);
                    parameterTestDataModel.setParameterItems(list);
                }
            });
        }).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
            @Override
            protected void accept(TestTemplateDataModel dataModel) {
                TestTemplateControllerHandler.Methods.ListParametersMethod method = new TestTemplateControllerHandler.Methods.ListParametersMethod(dataModel);
                //create conversation message and await response:
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
                ConversationFactory
                        .ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    @Override
    public void selectTemplate(String template, String paramIds, String curveIds) {

    }

    @Override
    public void selectAll(Boolean isCurve){

    }

    @Override
    public void selectClassify(String itemKeys) {

    }

    @Override
    public void selectParameter(Integer sid, Boolean isCurve) {
        // Re-sorts the parameter items with SortingTools.sortByCurveAndParamItems, which is given
        // the model as well as the two items being compared.
        Collections.sort($model().getParameterItems(), (o1, o2) -> SortingTools.sortByCurveAndParamItems($model(), o1, o2));
    }

    @Override
    public void selectCurve(Integer sid, Boolean isCurve) {
        Collections.sort($model().getParameterItems(), (o1, o2) -> SortingTools.sortByCurveAndParamItems($model(), o1, o2));
        // selectCurve also re-sorts the selected items with the same comparator, so both lists
        // follow the same ordering rule.
        Collections.sort($model().getSelectedParamItems(), (o1, o2) -> SortingTools.sortByCurveAndParamItems($model(), o1, o2));
    }

    @Override
    public void showToChart(ParameterItemModel model) {

    }

    @Override
    public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity workCondition) {
        return DataModelObservable.<TestTemplateDataModel>put(emitter -> {
            TestTemplateDataModel dataModel = $model();
            // The previous range list is cleared and the new selection recorded before any
            // request, so a skipped or failed query leaves no stale ranges.
            dataModel.setWorkConditionRangeList(null);
            dataModel.setSelectWorkCondition(workCondition);
            // A null condition ends here: the model is emitted with no ranges and a null
            // selection, and no request is made.
            if(workCondition==null){
                emitter.onNext(dataModel);
                emitter.onComplete();
                return;
            }
            // Ranges are requested by the condition's tag through the condition API provider.
            ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().conditionApiProvider()
                    .conditionAction()
                                    .queryWorkConditionRange(workCondition.getTag())
                    )
                    .execute(new ResponseResultCallback<ResponseResult<WorkConditionRangeListResult>>(emitter) {
                @Override
                protected void onSuccessResult(ResponseResult<WorkConditionRangeListResult> data) {
                    WorkConditionRangeListResult rangeListResult = data.getData();
                    // A successful response with no data body also yields a null range list.
                    $model().setWorkConditionRangeList(rangeListResult==null?null:rangeListResult.getItems());
                }

                @Override
                protected void onErrorResult(ErrorResult errorResult) {
                    super.onErrorResult(errorResult);
                    // On error the base handler runs first, then the range list is left null.
                    $model().setWorkConditionRangeList(null);
                }
            });
        }).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
            @Override
            protected void apply(TestTemplateDataModel dataModel) {
                // apply builds a reduced copy holding only the range list and the selected
                // condition and attaches the full model through setResult. It passes that copy to
                // accept, so the remote message is built from the reduced model.
                TestTemplateDataModel temp=new TestTemplateDataModel();
                temp.setWorkConditionRangeList(dataModel.getWorkConditionRangeList());
                temp.setSelectWorkCondition(dataModel.getSelectWorkCondition());
                temp.setResult(dataModel);
                accept(temp);
            }

            @Override
            protected void accept(TestTemplateDataModel dataModel) {
                TestTemplateControllerHandler.Methods.QueryWorkConditionRangeMethod method = new TestTemplateControllerHandler.Methods.QueryWorkConditionRangeMethod(dataModel);
                //create conversation message and await response:
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
                ConversationFactory
                        .ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    /**
     * Loads the work condition list from the service API into the model.
     * listParameters(WorkConditionOption) calls it when the option is ON.
     */
    public DataModelObservable<TestTemplateDataModel> getWorkConditionList() {
        return DataModelObservable.put(emitter -> {
            ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().conditionApiProvider()
                    .conditionAction()
                    .getWorkConditionList())
                    .execute(new ResponseResultCallback<ResponseResult<List<WorkConditionEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<WorkConditionEntity>> result) {
                            // getData() is stored as is, so a successful response without data
                            // also leaves the list null.
                            $model().setWorkConditionList(result.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult errorResult) {
                            // After the base error handling, the list is cleared so no earlier
                            // conditions remain on the model.
                            super.onErrorResult(errorResult);
                            $model().setWorkConditionList(null);
                        }
                    });
        });
    }
}
