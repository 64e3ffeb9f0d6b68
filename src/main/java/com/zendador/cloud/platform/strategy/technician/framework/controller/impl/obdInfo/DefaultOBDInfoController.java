/*
 * Drives an OBD information screen over a car box: it finds the available units, connects to one
 * by index, reads its parameter list and fuel type, and sends each resulting state to a remote
 * peer. Each public method works on the shared model returned by $model() and wraps an Observable
 * in DataModelObservable, whose RemoteConversationFunc sends a handler-specific RemoteMessage.
 * initEcuList has to run before switchDevice, because connect indexes into the ECU or vehicle list
 * that the search fills. loadMenuList then builds the menu, and loadModule selects an entry from
 * it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(DefaultOBDInfoDataModel.class)
@Controller(name = "obdInfoController")
public class DefaultOBDInfoController extends AbstractDetectionController<DefaultOBDInfoDataModel>
		implements RmiDefaultOBDInfoController {

	@Override
	protected DefaultOBDInfoDataModel createModel() {
		// The client function mode is stored on the model at creation, so the
		// Assembly-versus-vehicle branches in initEcuList and connect read it from the model
		// instead of querying CommonUtils again.
		DefaultOBDInfoDataModel dataModel = super.createModel();
		dataModel.setClientFunctionMode(CommonUtils.getClientMode());
		return dataModel;
	}

	@Override
	public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
		DefaultOBDInfoDataModel dataModel = $model();
		Observable observable;
		// When the list was already fetched, the model is returned as successful without
		// contacting the box. Otherwise the chain is: search by mode, connect to selectIndex, then
		// read the fuel type.
		if (dataModel.hasGetEcuList()) {
			dataModel.setSuccessful(true);
			dataModel.setMessageAlert(false);
			observable = Observable.just(dataModel);
		} else {
			// Computed once, before the search runs, from the device type the model holds at that
			// moment. ECU maps to entry 0 and any other type to entry 1 of whichever list the
			// search fills.
			final int selectIndex = dataModel.getDeviceType() == DefaultOBDInfoDataModel.DeviceType.ECU ? 0 : 1;
			observable =
					Observable.just(dataModel.getClientFunctionMode())
							.flatMap(new Function<ClientFunctionMode, Observable<DefaultOBDInfoDataModel>>() {
								@Override
								public Observable<DefaultOBDInfoDataModel> apply(ClientFunctionMode clientFunctionMode) throws Exception {
									DefaultOBDInfoDataModel dataModel = $model();
									if (ClientFunctionMode.Assembly.equals(clientFunctionMode)) {
										// In Assembly mode a non-empty cached ECU list is reused
										// and the searchEcu call is skipped.
										if (dataModel.getEcuListOnAssembly().size() > 0) {
											return Observable.just(dataModel);
										}
										return
												$carbox().getEcuAction()
														.searchEcu("obd")
														.get()
														.doOnNext(new Consumer<EcuInfoJsonResult>() {
															@Override
															public void accept(EcuInfoJsonResult result) throws Exception {
																// A failed result or an empty list is raised as an
																// exception, so the onErrorReturn at the end of this
																// chain turns it into a failed model carrying the
																// message.
																if (!result.enOK) {
																	throw new Exception(result.message);
																}
																List<EcuInfoEntity> entities = result.infos;
																if (entities == null || entities.size() == 0) {
																	throw new Exception("没有发现设备");
																}
															}
														}).map(new Function<EcuInfoJsonResult, DefaultOBDInfoDataModel>() {
													@Override
													public DefaultOBDInfoDataModel apply(EcuInfoJsonResult result) throws Exception {
														DefaultOBDInfoDataModel dataModel = $model();
														dataModel.setEcuListOnAssembly(result.infos);
														// The device type follows the first entry's ecuType:
														// 1 gives ECU, and any other value gives DCU.
														if (result.infos.get(0).ecuType == 1) {
															dataModel.setDeviceType(DefaultOBDInfoDataModel.DeviceType.ECU);
														} else {
															dataModel.setDeviceType(DefaultOBDInfoDataModel.DeviceType.DCU);
														}
														return dataModel;
													}
												});
									} else {
										return
												$carbox().getEcuAction()
														.searchVehicleModel("obd")
														.get()
														.doOnNext(new Consumer<VehicleInfoJsonResult>() {
															@Override
															public void accept(VehicleInfoJsonResult result) throws Exception {
																if (!result.enOK) {
																	throw new Exception(result.message);
																}
																List<VehicleInfoEntity> entities = result.infos;
																if (entities == null || entities.size() == 0) {
																	throw new Exception("没有发现设备");
																}
															}
														})
														.map(new Function<VehicleInfoJsonResult, DefaultOBDInfoDataModel>() {
															@Override
															public DefaultOBDInfoDataModel apply(VehicleInfoJsonResult result) throws Exception {
																// The vehicle branch stores the list but leaves the
																// device type as it was.
																$model().setEcuListOnVehicle(result.infos);
																return $model();
															}
														});
									}
								}
							})
							.flatMap(new Function<DefaultOBDInfoDataModel, Observable<DefaultOBDInfoDataModel>>() {
								@Override
								public Observable<DefaultOBDInfoDataModel> apply(DefaultOBDInfoDataModel dataModel) throws Exception {
									// The incoming model is ignored. connect reads the lists from
									// $model(), which is the same shared model filled by the step
									// above.
									return connect(selectIndex);
								}
							})
							.flatMap(new Function<DefaultOBDInfoDataModel, Observable<DefaultOBDInfoDataModel>>() {
								@Override
								public Observable<DefaultOBDInfoDataModel> apply(DefaultOBDInfoDataModel dataModel) throws Exception {
									// This runs only after a successful connection. getFuelType
									// handles its own errors, so this step never fails the chain.
									return DefaultOBDInfoController.this.getFuelType();
								}
							})
							.onErrorReturn(new Function<Throwable, DefaultOBDInfoDataModel>() {
								// Any error from the search or connect steps becomes a model
								// flagged unsuccessful with an alert and the throwable's message.
								// Subscribers therefore get onNext instead of onError.
								@Override
								public DefaultOBDInfoDataModel apply(Throwable throwable) throws Exception {
									DefaultOBDInfoDataModel dataModel = $model();
									dataModel.setMessage(throwable.getMessage());
									dataModel.setMessageAlert(true);
									dataModel.setSuccessful(false);
									throwable.printStackTrace();
									return dataModel;
								}
							});
		}

		// Both branches feed the same transform. Here apply forwards the full model unchanged to
		// accept, which sends an InitEcuListMethod that expects a response.
		return DataModelObservable.put(observable)
				.transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
					@Override
					protected void apply(DefaultOBDInfoDataModel dataModel) {
						accept(dataModel);
					}

					@Override
					protected void accept(DefaultOBDInfoDataModel dataModel) {
						RemoteMessage message =
								ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.InitEcuListMethod(dataModel))
										.withResponse().get();
						ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

					}
				});
	}

	@Override
	public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(final DefaultOBDInfoDataModel.DeviceType deviceType) {
		DefaultOBDInfoDataModel dataModel = $model();
		Observable<DefaultOBDInfoDataModel> observable;
		final DefaultOBDInfoDataModel.DeviceType currentDeviceType = dataModel.getDeviceType();
		// Selecting the type already in use reports success and does not reconnect.
		if (currentDeviceType == deviceType) {
			dataModel.setSuccessful(true);
			dataModel.setMessageAlert(false);
			dataModel.setDeviceType(deviceType);
			observable = Observable.just(dataModel);
		} else {
			// The menu belongs to the previously connected unit, so it is cleared. loadMenuList
			// has to be called again to rebuild it.
			dataModel.setCurrentMenu(null);
			dataModel.getMenuList().clear();

			int selectIndex = deviceType == DefaultOBDInfoDataModel.DeviceType.ECU ? 0 : 1;
			ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
			// Success is preset here. connect has no error handler on this path, so a failure
			// reaches subscribers as onError, and the doOnNext below never runs.
			dataModel.setSuccessful(true);
			// Unlike initEcuList, this path sets its own schedulers: the work runs on the io
			// scheduler and results are delivered on the Android main thread.
			observable = connect(selectIndex)
					.doOnNext(new Consumer<DefaultOBDInfoDataModel>() {
						@Override
						public void accept(DefaultOBDInfoDataModel defaultOBDInfoDataModel) throws Exception {
							if (defaultOBDInfoDataModel.isSuccessful()) {
								// The device type changes only when connect emits a model flagged
								// successful.
								$model().setDeviceType(deviceType);
							}
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
		}

		return DataModelObservable.put(observable)
				.transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
					@Override
					protected void apply(DefaultOBDInfoDataModel dataModel) {
						// The outbound model carries only the device type, the parameter list and
						// the model as result, not the full state.
						DefaultOBDInfoDataModel outputModel = new DefaultOBDInfoDataModel();
						outputModel.setDeviceType(dataModel.getDeviceType());
						outputModel.setParamList(dataModel.getParamList());
						outputModel.setResult(dataModel);
						accept(outputModel);
					}

					@Override
					protected void accept(DefaultOBDInfoDataModel dataModel) {
						RemoteMessage message =
								ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.SwitchDeviceMethod(dataModel))
										.withResponse().get();
						ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
					}
				});
	}

	@Override
	public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
		Observable<DefaultOBDInfoDataModel> observable = Observable.just($model())
				.doOnNext(new Consumer<DefaultOBDInfoDataModel>() {
					@Override
					public void accept(DefaultOBDInfoDataModel dataModel) throws Exception {
						// Five fixed entries, keyed basicInfo, readyState, dataStream, iupr and
						// dtc, each titled from a string resource and created with false. They
						// replace any previous list.
						List<OBDInfoMenuInfo> menuList = new ArrayList<>();
						menuList.add(new OBDInfoMenuInfo("basicInfo", getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.text_menu_basic_info), false));
						menuList.add(new OBDInfoMenuInfo("readyState", getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.text_menu_ready_state), false));
						menuList.add(new OBDInfoMenuInfo("dataStream", getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.text_menu_data_stream), false));
						menuList.add(new OBDInfoMenuInfo("iupr", getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.text_menu_iupr), false));
						menuList.add(new OBDInfoMenuInfo("dtc", getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.text_menu_dtc), false));
						dataModel.setMenuList(menuList);
						// The current menu is cleared, so no selection survives a reload.
						dataModel.setCurrentMenu(null);
					}
				});
		return DataModelObservable.put(observable)
				.transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
					@Override
					protected void apply(DefaultOBDInfoDataModel dataModel) {
						// Only the menu list is sent to the remote side.
						DefaultOBDInfoDataModel outputModel = new DefaultOBDInfoDataModel();
						outputModel.setMenuList(dataModel.getMenuList());
						accept(outputModel);
					}

					@Override
					protected void accept(DefaultOBDInfoDataModel dataModel) {
						RemoteMessage message =
								ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.LoadMenuListMethod(dataModel))
										.withResponse().get();
						ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
					}
				});
	}

	@Override
	public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo currentMenu) {
		DefaultOBDInfoDataModel dataModel = $model();
		// The selection is stored with no box access. Only the chosen menu item is sent, wrapped
		// in a LoadModuleMethod.
		dataModel.setCurrentMenu(currentMenu);

		Observable<DefaultOBDInfoDataModel> observable = Observable.just(dataModel);

		return DataModelObservable.put(observable)
				.transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
					@Override
					protected void apply(DefaultOBDInfoDataModel dataModel) {
						DefaultOBDInfoDataModel outputModel = new DefaultOBDInfoDataModel();
						outputModel.setCurrentMenu(dataModel.getCurrentMenu());
						accept(outputModel);
					}

					@Override
					protected void accept(DefaultOBDInfoDataModel dataModel) {
						RemoteMessage message =
								ConversationFactory.RemoteMessageGenerator
										.create(new ObdInfoControllerHandler.Methods.LoadModuleMethod(dataModel.getCurrentMenu()))
										.withResponse().get();
						ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
					}
				});
	}


	/**
	 * Disconnects first, then connects to the entry at selectIndex in the list for the current
	 * mode, persists the target, merges the returned box info, reads parameters and emits the
	 * shared model. The precondition is that this list has an entry at selectIndex with at least
	 * one protocol; otherwise get throws inside the stream.
	 */
	protected Observable<DefaultOBDInfoDataModel> connect(final int selectIndex) {
		return $carbox().getEcuAction()
				// 断开链接
				.disconnectEcu()
				.get()
				.doOnNext(new Consumer<JsonResult>() {
					@Override
					public void accept(JsonResult result) throws Exception {
						if (!result.enOK) {
							ErrorCode errorCode = result.getErrorCode();
							// An unknown error shows the box's own message. Any other code is
							// turned into a localized text through the resource id from getDesc.
							if (errorCode == ErrorCode.AN_UNKNOWN_ERROR) {
								throw new Exception(result.message);
							} else {
								throw new Exception(getContext().getString(errorCode.getDesc()));
							}
						}
					}
				})
				.flatMap(new Function<JsonResult, Observable<BoxInfoJsonResult>>() {
					@Override
					public Observable<BoxInfoJsonResult> apply(JsonResult jsonResult) throws Exception {
						DefaultOBDInfoDataModel dataModel = $model();
						ClientFunctionMode clientMode = dataModel.getClientFunctionMode();

						// The car box controller is looked up by its registered name, so its data
						// model records which ECU or vehicle is now the target.
						RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
						CarBoxDataModel carBoxDataModel = carBoxController.getDataModel().execute();

						if (ClientFunctionMode.Assembly.equals(clientMode)) {
							EcuInfoEntity ecuInfo = dataModel.getEcuListOnAssembly().get(selectIndex);
							// Only the first protocol of the entry is used.
							EcuProtocolEntity protocolInfo = ecuInfo.protocols.get(0);

							carBoxDataModel.setEcuInfo(ecuInfo);
							DiagnoseEcuInfoCompat targetInfo = DiagnoseEcuInfoCompat.create(ecuInfo, protocolInfo);
							PreferenceSettings.getInstance().saveTargetInfo(targetInfo);

							// A positive searchId connects through connectSearchEcu with the whole
							// entity. A null, zero or negative searchId connects directly by model
							// and protocol id. For example, searchId 3 takes the first path and
							// null takes the second.
							if (ecuInfo.searchId != null && ecuInfo.searchId > 0) {
								//连接搜索到的模块
								return $carbox().getEcuAction().connectSearchEcu(ecuInfo).get();
							} else {
								return $carbox().getEcuAction().connectEcu(ecuInfo.ecuModel, protocolInfo.id)
										.get();
							}
						} else {
							// Same index rule as the Assembly branch, but against the vehicle
							// list, and always connected through its first protocol.
							VehicleInfoEntity ecuInfo = dataModel.getEcuListOnVehicle().get(selectIndex);
							VehicleProtocolEntity protocolInfo = ecuInfo.protocols.get(0);

							carBoxDataModel.setVehicleInfo(ecuInfo);
							DiagnoseEcuInfoCompat targetInfo = DiagnoseEcuInfoCompat.create(ecuInfo, protocolInfo);
							PreferenceSettings.getInstance().saveTargetInfo(targetInfo);

							return $carbox().getEcuAction().connectSearchEcu(protocolInfo).get();
						}
					}
				})
				.doOnNext(new Consumer<BoxInfoJsonResult>() {
					@Override
					public void accept(BoxInfoJsonResult result) throws Exception {
						if (!result.enOK) {
							throw new Exception(result.message);
						}
						// The target info saved just before connecting is reloaded, updated with
						// the returned box info and saved again, so the stored target describes
						// the unit actually connected.
						DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
						targetInfo.copyAttributes(result.info);
						PreferenceSettings.getInstance().saveTargetInfo(targetInfo);
					}
				})
				.doOnNext(new Consumer<BoxInfoJsonResult>() {
					@Override
					public void accept(BoxInfoJsonResult result) throws Exception {
						// The parameter read runs synchronously through execute inside the stream.
						// A failed read is only logged, and its infos are still passed on to the
						// export helper and the model.
						ParameterInfoJsonResult parameterInfoJsonResult = $carbox().getParameterTestAction()
								.readParameterInfo()
								.execute();
						if (!parameterInfoJsonResult.enOK) {
							Log.w("OBD_INFO", "Cannot get param list");
						}
						// The writer factory is set up from the parameter infos before the writer
						// is created at the save directory and filename that ExportHelper
						// provides.
						ExportHelper.createDataWriterFactory(parameterInfoJsonResult.infos);
						ExportHelper.createDataWriter(ExportHelper.getSaveDirPath().getPath(), ExportHelper.getSaveFilename());
						$model()
								.setParamList(parameterInfoJsonResult.infos);
					}
				})
				.map(new Function<BoxInfoJsonResult, DefaultOBDInfoDataModel>() {
					@Override
					public DefaultOBDInfoDataModel apply(BoxInfoJsonResult result) throws Exception {
						// The box result is dropped, and the shared model, now holding the
						// parameter list, is emitted.
						return $model();
					}
				});
	}

	/**
	 * Reads the basic info, finds the entry whose code matches "GSorDS" ignoring case, and maps it
	 * to a fuel type on the shared model. Every failure falls back to "DS" and still reports
	 * success.
	 */
	protected Observable<DefaultOBDInfoDataModel> getFuelType() {
		return $carbox().getBasicInfoAction()
				.readBasicInfo()
				.get()
				.doOnNext(new Consumer<BasicInfoJsonResult>() {
					@Override
					public void accept(BasicInfoJsonResult result) throws Exception {
						if (!result.enOK) {
							Log.w("OBD_INFO", "Read Basic info failure");
							// A failed read becomes an IOException, which the onErrorReturn below
							// absorbs.
							throw new IOException(result.message);
						}
					}
				})
				.map(new Function<BasicInfoJsonResult, BasicInfoEntity>() {
					@Override
					public BasicInfoEntity apply(BasicInfoJsonResult basicInfoJsonResult) throws Exception {
						List<BasicInfoEntity> dataList = basicInfoJsonResult.infos;
						// A null list, or a list with no matching code, ends in the
						// IllegalArgumentException below, which also falls back.
						if (dataList != null) {
							for (BasicInfoEntity entity : dataList) {
								if ("GSorDS".equalsIgnoreCase(entity.code)) {
									return entity;
								}
							}
						}
						Log.w("OBD_INFO", "Cannot found the parameter of fuel type");
						throw new IllegalArgumentException("无法获取燃油类型");
					}
				}).map(new Function<BasicInfoEntity, DefaultOBDInfoDataModel>() {
					@Override
					public DefaultOBDInfoDataModel apply(BasicInfoEntity item) throws Exception {
						DefaultOBDInfoDataModel dataModel = $model();
						Log.i("OBD_INFO", "Read fuel type finish");
						// A value of "1" gives "DS". Any other value, including null, gives "GS";
						// for example "0" gives "GS".
						dataModel.setFuelType("1".equals(item.value) ? "DS" : "GS");
						dataModel.setMessageAlert(false);
						dataModel.setSuccessful(true);
						return dataModel;
					}
				}).onErrorReturn(new Function<Throwable, DefaultOBDInfoDataModel>() {
					@Override
					public DefaultOBDInfoDataModel apply(Throwable throwable) throws Exception {
						// Errors are turned into a successful model with fuel type "DS" and no
						// alert, so callers such as initEcuList never see a failure from this
						// step.
						DefaultOBDInfoDataModel dataModel = $model();
						dataModel.setFuelType("DS");
						dataModel.setMessageAlert(false);
						throwable.printStackTrace();
						dataModel.setSuccessful(true);
						Log.w("OBD_INFO", "Read fuel type failure");
						return dataModel;
					}
				});
	}
}
