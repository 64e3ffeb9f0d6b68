/*
 * Runs the parameter test by wrapping the base curve-chart controller's start, stop and recording
 * streams, forwarding their results to a DefaultParameterTestControllerDelegate and, for start and
 * stop, to the remote side. obtainParameterMonitorResult reads one monitor snapshot from the car
 * box. It matches each raw value by sid against the parameter items selected in the test template
 * controller, replaces enumerated codes with their display text, and records switch states. The
 * converted values and the untouched raw items are emitted together in a
 * ParameterMonitorDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RequiresDataModel(ParameterTestDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name = "parameterTestController")
public class DefaultParameterTestControllerImpl
        extends AbstractCurveChartTestControllerImpl<ParameterTestDataModel>
		implements RmiParameterTestController {
	
	/**
	 * Built with this controller and returned by getDelegate; start, stop and recording each hand
	 * their results to it.
	 */
	protected DefaultParameterTestControllerDelegate delegate = new DefaultParameterTestControllerDelegate(this);

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.GeneralMonitoring;
    }
    
    @Override
	public DataModelObservable<ParameterTestDataModel> start() {
		// The base start stream is unwrapped with get(), so a doOnNext hook can be added before it
		// is wrapped again. The hook passes the controller's shared model, not the emitted one, to
		// the delegate, and only when the emitted model reports success.
		return
		DataModelObservable.<ParameterTestDataModel>put(
				super.start().get()
				.doOnNext(new Consumer<ParameterTestDataModel>() {
					@Override
					public void accept(ParameterTestDataModel model) throws Exception {
						if (model.isSuccessful()) {
							delegate.acceptStart($model());
						}
					}
				}))
		.transform(new RemoteConversationFunc<ParameterTestDataModel>() {
			@Override
			protected void apply(final ParameterTestDataModel model) {
				// Unlike a fresh copy, the shared model itself gets the emitted recording flag,
				// and the emitted model is attached as its result before being sent.
				ParameterTestDataModel dataModel = $model();
                dataModel.setRecording(model.getRecording());

                dataModel.setResult(model);

                accept(dataModel);
			}

			@Override
			protected void accept(ParameterTestDataModel model) {
				RemoteMessage message = 
						ConversationFactory.RemoteMessageGenerator
							.create(new ParameterTestControllerHandler.Methods.StartMethod(model))
							.withResponse()
							.get();

				ConversationFactory
						.ConversationGenerator
						.obtainRemote()
						.get().send(message);
			}
		});
	}
    
    @Override
    public DataModelObservable<ParameterTestDataModel> stop() {
    	DataModelObservable<ParameterTestDataModel> dataModelObservable = super.stop();

		// delegate.acceptStop is attached through a SupportDataModelFunc on the observable
		// returned by super.stop(); the remote step below is applied to that same observable.
		dataModelObservable.transform(new SupportDataModelFunc<ParameterTestDataModel>() {
            @Override
            protected void accept(ParameterTestDataModel model) {
                delegate.acceptStop();
            }
        });

    	return dataModelObservable.transform(new RemoteConversationFunc<ParameterTestDataModel>() {
			@Override
			protected void apply(final ParameterTestDataModel model) {
				ParameterTestDataModel dataModel = $model();
                dataModel.setRecording(model.getRecording());

                dataModel.setResult(model);

                accept(dataModel);
			}

			@Override
			protected void accept(ParameterTestDataModel model) {
				RemoteMessage message = 
						ConversationFactory.RemoteMessageGenerator
							.create(new ParameterTestControllerHandler.Methods.StopMethod(model))
							.withResponse()
							.get();

				ConversationFactory
						.ConversationGenerator
						.obtainRemote()
						.get().send(message);
			}
		});
	}

	@Override
	public DataModelObservable<ParameterMonitorDataModel> recording() {
		// Each recorded monitor model is handed to delegate.acceptRecording.
		return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
			@Override
			protected void accept(ParameterMonitorDataModel model) {
				delegate.acceptRecording(model);
			}
		});
	}

	@Override
	public ControllerDelegate getDelegate() {
		return delegate;
	}

	@Override
    protected DataModelObservable<ParameterMonitorDataModel> obtainParameterMonitorResult() {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterMonitorDataModel>() {
			@Override
			public void subscribe(final ObservableEmitter<ParameterMonitorDataModel> observableEmitter) throws Exception {
				
				$carbox().getParameterTestAction().obtainParameterMonitorResult()
					.execute(new CarBoxResultConsumer<ParameterMonitorInfoResult>() {
						@Override
						public void accept(ParameterMonitorInfoResult result) throws Exception {
							// A null result emits nothing and only completes. A result with no
							// infos emits a bare model that never had setSuccessful called.
							if (result != null) {
								ParameterMonitorDataModel model = new ParameterMonitorDataModel();

								List<ParameterMonitorInfoItemEntity> items = result.infos;
								if (items != null && items.size() > 0) {
									List<ParameterMonitorInfoItemEntity> sources = new ArrayList<>();
									List<ParameterMonitorInfoItemEntity> sourceItems = new ArrayList<>();

									// The selected parameter items come from the test template
									// controller's model, not from this controller's own model.
									final TestTemplateDataModel dataModel = getTestTemplateController().$model();
									final List<ParameterItemModel> monitorItems = dataModel.getSelectedParamItems();
									// 是否进行选择，选择与未选择是一致的，所以，只有选择了这个值才为true
									final boolean bSelectMod = (monitorItems != null && monitorItems.size() > 0);

									int nSid;
									String ssv;
			
									ParameterMonitorInfoItemEntity destItem;

									// Every raw item goes into sources unchanged, while a new
									// entity holding the same sid and a possibly converted value
									// goes into sourceItems, so both lists keep the box's order
									// and length.
									for (ParameterMonitorInfoItemEntity item : items) {
										sources.add(item);

										nSid = item.sid;
										ssv =item.value;

										// An exception anywhere in matching is swallowed, and the
										// item is still added with whatever value ssv holds at
										// that point.
										try {
											if (bSelectMod) {
													ParameterItemModel monitorItem = null;
													// Linear search by sid in which the first matching
													// selected item wins.
													for (final ParameterItemModel paramItem : monitorItems) {
														if (nSid == paramItem.sid) {
															monitorItem = paramItem;
															break;
														}
													}

													if (monitorItem != null) {
														// With the work condition option ON, the extent for
														// this sid is copied from the map. A sid missing
														// from the map sets the extent to null, since
														// HashMap.get returns null.
														if (WorkConditionOption.ON == dataModel.getWorkConditionOption()) {
															HashMap<Integer, WorkConditionRangeEntity> extentEntityHashMap = dataModel.getExtentMap();
															if (extentEntityHashMap != null) {
																monitorItem.setExtent(extentEntityHashMap.get(nSid));
															}
														}

														final List<ContentEntity> contentEntityList = monitorItem.content;
			
														if (ssv != null && contentEntityList != null && contentEntityList.size() > 0) {
															// For multiple-style items the raw value is compared
															// without regard to case against each entry's value.
															// On a match, such as raw "1" with an entry whose
															// value is "1" and content is "On", ssv becomes
															// "On", and the switch state derived from contentEn
															// is stored under this sid.
															if (monitorItem.isMultipleStyle()) {
																ContentEntity contentEntity = null;
																for (final ContentEntity entity : contentEntityList) {
																	if (ssv.equalsIgnoreCase(entity.value)){
																		contentEntity = entity;
																		break;
																	}
																}
																if (contentEntity != null) {
																	ssv = contentEntity.content;
																	// If isOn throws, the switch map simply has no entry
																	// for this sid, but the converted text is kept.
																	try {
																		boolean isSwitch = SwitchValueConfig.isOn(contentEntity.contentEn);
																		model.getSwitchMap().put(nSid, isSwitch);
																	} catch (Exception e) {}
																}
															}
														}
													}
												}
										} catch (Exception e) {}

										// 保存一份数据
                                        destItem = new ParameterMonitorInfoItemEntity();
													destItem.value = ssv;
													destItem.sid = nSid;
						
										sourceItems.add(destItem);
									}

                                    // The box's timestamp and a local time from nextTime() minus
                                    // one are both stored on each emitted snapshot.
                                    model.setTimeStamp(result.time);
                                    model.setTime(nextTime() - 1L);
                                    model.setSuccessful(true);
                                    model.setSource(sources);
                                    model.setInfos(sourceItems);
                                    // Runs after source and infos are set, so it sees the complete
                                    // lists.
                                    model.traversalValue();
                                }

								observableEmitter.onNext(model);
							}

							// Completes after at most one onNext, so each subscription yields a
							// single snapshot.
							observableEmitter.onComplete();
						}
					});
			}
		});
	}
}
