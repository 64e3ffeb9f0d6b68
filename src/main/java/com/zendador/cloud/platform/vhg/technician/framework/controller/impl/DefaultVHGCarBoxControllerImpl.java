/*
 * Exposes the car-box operations (ECU and vehicle catalogues, ECU connection, disconnection and
 * box settings) as DataModelObservable streams that all read and write one shared CarBoxDataModel
 * obtained through $model(). Server-backed operations put a $vhgApi().ecuAction() request on
 * $service() and pass the emitter to a ResponseResultCallback, whose success and error hooks write
 * results or failure messages into the model. Several other operations only fill the model
 * synchronously, and a few just report "operation not supported" as a toast while marking the
 * result successful. Connecting by ECU or by vehicle first stores the selection in the model and
 * then delegates to connectEcu(String, int), which requests the connection, reworks and persists
 * the device's supported-function lists through PreferenceSettings, and hands the model to
 * mDelegate. The disconnect paths share the reset logic in disconnect(CarBoxDataModel).
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCarBoxControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Car Box 控制器实现
 *
 */
@Controller(name = "carBoxController")
@RequiresDataModel(value = CarBoxDataModel.class)
public class DefaultVHGCarBoxControllerImpl
        extends VHGAbstractDetectionController<CarBoxDataModel>
        implements RmiCarBoxController {

    /**
     * Built in the constructor around this controller; connectEcu(String, int) passes each
     * connection result to it through acceptConnectEcu.
     */
    protected DefaultCarBoxControllerDelegate mDelegate;

    public DefaultVHGCarBoxControllerImpl() {
        // The data model observable is executed before mDelegate is assigned, so anything that
        // runs during this execution sees mDelegate as null.
        initDataModel().execute();
        mDelegate = new DefaultCarBoxControllerDelegate(this);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> initDataModel() {
        // Returns the parent's data model observable unchanged; the constructor executes it once.
        return super.getDataModel();
    }

    /**
     * 查询当前设备支持的所有型号信息
     */
    @Override
    public DataModelObservable<CarBoxDataModel> getEcuInfos() {
        // The request result is written into the model by the callback, and the emitted model is
        // then mapped through EcuSelectNodeFunc before reaching subscribers.
        return DataModelObservable.put(
                Observable.<CarBoxDataModel>create(emitter -> $service()
                        .put($vhgApi().ecuAction().getAllEcu())
                        .execute(new ResponseResultCallback<ResponseResult<List<EcuInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<EcuInfoEntity>> responseResult) {
                                List<EcuInfoEntity> infoEntityList = responseResult.getData();
                                CarBoxDataModel dataModel = $model();
                                dataModel.setMessageAlert(false);
                                // A null payload becomes an empty list in the car-box model, but
                                // the assistant model below receives the raw value, which may
                                // still be null.
                                dataModel.setEcuInfos(infoEntityList == null ? new ArrayList<>() : infoEntityList);
                                AssistantDataModel assistantDataModel = getAssistantController().$model();
                                assistantDataModel.setEcuInfos(infoEntityList);
                            }

                            @Override
                            protected void onErrorResult(ErrorResult errorResult) {
                                CarBoxDataModel dataModel = $model();
                                // On failure the alert flag is raised and the list is emptied so
                                // the view never shows a stale catalogue; the message falls back
                                // to the localized failure text when the server message is null or
                                // empty.
                                dataModel.setMessageAlert(true);
                                dataModel.setEcuInfos(new ArrayList<>());
                                String message = errorResult.getMessage();
                                dataModel.setMessage(TextUtils.isEmpty(message)
                                        ? getContext().getString(R.string.result_tips_failure)
                                        : message);
                            }
                        }))
                        .map(new EcuSelectNodeFunc())
        );
    }

    /**
     * 查询当前设备支持的所有车型信息
     */
    @Override
    public DataModelObservable<CarBoxDataModel> getVehicleInfos() {
        // Same flow as getEcuInfos but for the vehicle catalogue, with the emitted model mapped
        // through VehicleEcuSelectNodeFunc instead.
        return DataModelObservable.put(
                Observable.<CarBoxDataModel>create(emitter -> $service()
                        .put($vhgApi().ecuAction().getAllVehicle())
                        .execute(new ResponseResultCallback<ResponseResult<List<VehicleInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<VehicleInfoEntity>> responseResult) {
                                List<VehicleInfoEntity> infoEntityList = responseResult.getData();
                                CarBoxDataModel dataModel = $model();
                                // A null payload becomes an empty list here, while the assistant
                                // model below is given the unmodified value.
                                dataModel.setVehicleInfos(infoEntityList == null ? new ArrayList<>() : infoEntityList);
                                dataModel.setMessageAlert(false);

                                AssistantDataModel assistantDataModel = getAssistantController().$model();
                                assistantDataModel.setVehicleInfos(infoEntityList);
                            }

                            @Override
                            protected void onErrorResult(ErrorResult errorResult) {
                                // Error handling mirrors getEcuInfos: alert on, list emptied, and
                                // a fallback message when the server gives none.
                                CarBoxDataModel dataModel = $model();
                                dataModel.setMessageAlert(true);
                                dataModel.setVehicleInfos(new ArrayList<>());
                                String message = errorResult.getMessage();
                                dataModel.setMessage(TextUtils.isEmpty(message)
                                        ? getContext().getString(R.string.result_tips_failure)
                                        : message);
                            }
                        }))
                        .map(new VehicleEcuSelectNodeFunc())
        );
    }

    /**
     * 设置网络连接接
     *
     */
    @Override
    public DataModelObservable<CarBoxDataModel> configConnect(String host, int port) {
        // Only records host and port in the model; no connection is opened, and the caller is told
        // through a toast that the operation is not supported while the result is still marked
        // successful.
        return DataModelObservable.put(
                () -> {
                    CarBoxDataModel dataModel = $model();
                    dataModel.setConnectHost(host);
                    dataModel.setConnectPort(port);
                    dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                    dataModel.setSuccessful(Boolean.TRUE);
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    return dataModel;
                }
        );
    }

    /**
     * 设置CAN电阻
     *
     * @param resistance
     * @param load
     */
    @Override
    public DataModelObservable<CarBoxDataModel> configCanResistance(boolean resistance, boolean load) {
        // resistance maps to the first CAN resistance flag and load to the second; no message or
        // success flag is set here.
        return DataModelObservable.put(() -> {
            CarBoxDataModel dataModel = $model();
            dataModel.setEnableCanResistance1(resistance);
            dataModel.setEnableCanResistance2(load);
            return dataModel;
        });
    }

    /**
     * 自检查询
     */
    @Override
    public DataModelObservable<CarBoxDataModel> check() {
        // Performs no self-check; it only reports "not supported" as a successful toast result.
        return DataModelObservable.put(
                emitter -> {
                    CarBoxDataModel dataModel = $model();
                    dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                    dataModel.setSuccessful(Boolean.TRUE);
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    emitter.onNext(dataModel);
                }
        );
    }

    /**
     * 查询设备信息
     */
    @Override
    public DataModelObservable<CarBoxDataModel> getBoxInfo() {
        // Besides the "not supported" toast, fills the device info from the DiagnoseEcuInfoCompat
        // stored in preferences, which is the record that connectEcu(String, int) saves after a
        // successful connection.
        return DataModelObservable.put(
                emitter -> {
                    CarBoxDataModel dataModel = $model();
                    dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                    dataModel.setSuccessful(Boolean.TRUE);
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance()
                            .obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                    dataModel.setDeviceInfo(DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(compat));
                    emitter.onNext(dataModel);
                }
        );
    }

    /**
     * 升级
     *
     * @param file
     */
    @Override
    public DataModelObservable<CarBoxDataModel> update(File file) {
        // The file argument is ignored; the current model is emitted unchanged.
        return DataModelObservable.put(
                emitter -> emitter.onNext($model())
        );
    }

    /**
     * 根据车型和协议连接设备的ECU信息
     *
     * @param ecuModel
     * @param protocolId
     */
    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(String ecuModel, int protocolId) {
        // Shared connection path used directly and by both overloads below; the overloads store
        // their selection in the model before calling it.
        return DataModelObservable.<CarBoxDataModel>put(
                emitter -> {
                    TaskCodeManager manager = TaskCodeManager.getInstance();
                    ClientSettingsAgency settingsAgency = ClientSettingsAgency.INSTANCE;
                    DetectionType detectionType = settingsAgency.get_detection_type();
                    String userName = CommonUtils.get().getUserName();
                    CarBoxDataModel dataModel = ($model());
                    // Earlier results are cleared before a new task code is generated, so each
                    // connection attempt carries its own task code.
                    dataModel.clearResult();
                    dataModel.setTaskCode(manager.createTaskItemCode());


                    // The request sends the model's stored ECU model first and the ecuModel
                    // argument third; for the vehicle overload that argument is the vehicle sid. A
                    // null user name is sent as an empty string, and the detection type is sent as
                    // its enum ordinal, so reordering DetectionType constants changes the value
                    // the server receives.
                    $service()
                            .put($vhgApi().ecuAction()
                                    .connectEcu(dataModel.getEcuModel()
                                            , protocolId
                                            , ecuModel
                                            , userName == null ? "" : userName
                                            , detectionType.ordinal()))

                            .execute(new ResponseResultCallback<ResponseResult<VHGConnectEcuEntity>>(emitter) {
                                @Override
                                protected void onSuccessResult(ResponseResult<VHGConnectEcuEntity> responseResult) {
                                    CarBoxDataModel dataModel = $model();
                                    dataModel.setMessageAlert(false);

                                    VHGConnectEcuEntity ecuEntity = responseResult.getData();
                                    PreferenceSettings settings = PreferenceSettings.getInstance();
                                    DiagnoseEcuInfoCompat compat = settings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                                    // With a null payload the stored compat record keeps its
                                    // previous attributes and the diagnose record id is not
                                    // updated, yet the model is still treated as a success below.
                                    if (ecuEntity != null) {
                                        compat.copyAttributes(ecuEntity);
                                        VHGCacheManager.getInstance()
                                                .setDiagnoseRecordId(ecuEntity.getId());
                                    }
                                    DeviceInfoEntity deviceInfo = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(compat);
                                    // Removes Can from the supported functions and rejoins the
                                    // rest with commas; for example the names [Can, X, Y] become
                                    // "X,Y". The support string is rewritten only when Can was
                                    // present.
                                    List<String> names = PowerTypeHelper.getPowerNames(compat.getSupportedFunction());
                                    int size = names.size();
                                    String can = PowerType.Can.getPowerName();
                                    if (size > 0 && names.contains(can)) {
                                        StringBuilder builder = new StringBuilder();
                                        names.remove(can);
                                        for (int j = 0; j < names.size(); j++) {
                                            if (j > 0) {
                                                builder.append(",");
                                            }
                                            builder.append(names.get(j));
                                        }
                                        String value = builder.toString();
                                        deviceInfo.setSupport(value);
                                        compat.setSupportedFunction(value);
                                    }

                                    // Ensures Can is listed as unsupported by appending it when
                                    // absent: [X] becomes "X,Can" and an empty list becomes "Can".
                                    // The loop bound size + 1 accounts for the name just added,
                                    // since size was taken before the add.
                                    names = PowerTypeHelper.getPowerNames(compat.getUnsupportedFunction());
                                    size = names.size();
                                    if (size == 0 || !names.contains(can)) {
                                        StringBuilder builder = new StringBuilder();
                                        names.add(can);
                                        for (int j = 0; j < size + 1; j++) {
                                            if (j > 0) {
                                                builder.append(",");
                                            }
                                            builder.append(names.get(j));
                                        }
                                        deviceInfo.setNonsupport(builder.toString());
                                        compat.setUnsupportedFunction(builder.toString());
                                    }


                                    // Persists the adjusted record so getBoxInfo and later
                                    // connections read the rewritten function lists.
                                    settings.saveTargetInfo(compat);

                                    // Set even when the payload was null, in which case it is
                                    // derived from the previously stored record.
                                    dataModel.setDeviceInfo(deviceInfo);
                                }

                                @Override
                                protected void onErrorResult(ErrorResult errorResult) {
                                    CarBoxDataModel dataModel = $model();
                                    dataModel.setMessageAlert(true);
                                    // Failure clears the vehicle, device and ECU info, including
                                    // the selection the overloads stored just before calling this
                                    // method.
                                    dataModel.setVehicleInfo(null);
                                    dataModel.setDeviceInfo(null);
                                    dataModel.setEcuInfo(null);
                                    String message = errorResult.getMessage();
                                    dataModel.setMessage(TextUtils.isEmpty(message)
                                            ? getContext().getString(R.string.result_tips_failure)
                                            : message);
                                }
                            });
                }).transform(new SupportDataModelFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel dataModel) {
                // Every connection result, success or failure, is passed on to the delegate after
                // the request callback has updated the model.
                mDelegate.acceptConnectEcu(dataModel);
            }
        });
    }

    /**
     * 根据ECUInfo信息连接设备
     *
     * @param ecuInfo
     */
    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity ecuInfo) {
        // Uses the id of the first protocol only; an empty protocols list throws
        // IndexOutOfBoundsException before any request is made.
        int protocolId = ecuInfo.protocols.get(0).id;
        String ecuModel = ecuInfo.ecuModel;
        CarBoxDataModel dataModel = $model();
        // The ECU model stored here is what connectEcu(String, int) sends as the first request
        // argument, and the ECU info stays selected unless the request fails.
        dataModel.setEcuModel(ecuModel);
        dataModel.setEcuInfo(ecuInfo);
        return connectEcu(ecuModel, protocolId);
    }

    /**
     * 根据VehicleInfo信息连接设备
     *
     * @param vehicleInfo
     */
    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity vehicleInfo) {
        // Unlike the ECU overload, takes the first protocol's sid, passes the vehicle sid as the
        // ecuModel argument, and stores the vehicle's own ecuModel in the model.
        int protocolId = vehicleInfo.protocols.get(0).sid;
        CarBoxDataModel dataModel = $model();
        dataModel.setVehicleInfo(vehicleInfo);
        dataModel.setEcuModel(vehicleInfo.ecuModel);
        return connectEcu(String.valueOf(vehicleInfo.sid), protocolId)
                .transform(new RemoteConversationFunc<CarBoxDataModel>() {
                    @Override
                    protected void accept(CarBoxDataModel dataModel) {
                        BoxClientConfig clientConfig = BoxClientConfig.getInstance();
                        // Replaces the assembly name in the model with the index BoxClientConfig
                        // matches for it, converted to a string.
                        int index = clientConfig.matchIdByName(dataModel.getAssembly());
                        dataModel.updateAssembly(index + "");
                        // Connection failure drops the vehicle, device and ECU selection before
                        // the state is sent to the remote side.
                        if (!dataModel.isSuccessful()) {
                            dataModel.setVehicleInfo(null);
                            dataModel.setDeviceInfo(null);
                            dataModel.setEcuInfo(null);
                        }
                        // Builds a ConnectEcuMethod message carrying the model, requests a
                        // response, and sends it over the remote conversation so the other end
                        // receives the connection result.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new CarBoxControllerHandler.Methods.ConnectEcuMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory
                                .ConversationGenerator
                                .obtainRemote().get().send(message);
                    }
                });
    }

    /**
     * 根据Series查找ECU
     *
     * @param series
     */
    @Override
    public DataModelObservable<CarBoxDataModel> searchEcu(String series) {
        // The series argument is ignored; the "not supported" result is still mapped through
        // EcuSelectNodeFunc, like the ECU catalogue.
        return DataModelObservable.put(Observable.<CarBoxDataModel>create(emitter -> {

                    CarBoxDataModel dataModel = $model();
                    dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                    dataModel.setSuccessful(Boolean.TRUE);
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    emitter.onNext(dataModel);
                })
                .map(new EcuSelectNodeFunc())
        );
    }

    /**
     * 断开当前连接的ECU
     */
    @Override
    public DataModelObservable<CarBoxDataModel> disconnectEcu() {
        // Resets the model exactly as disconnect() does and additionally sends a
        // DisconnectEcuMethod message over the remote conversation.
        return DataModelObservable.<CarBoxDataModel>put(
                emitter -> {
                    CarBoxDataModel dataModel = $model();
                    disconnect(dataModel);
                    emitter.onNext(dataModel);
                })
                .transform(new RemoteConversationFunc<CarBoxDataModel>() {
                    @Override
                    protected void accept(CarBoxDataModel dataModel) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new CarBoxControllerHandler.Methods.DisconnectEcuMethod())
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                });
    }

    /**
     * 断开当前设备连接
     */
    @Override
    public DataModelObservable<CarBoxDataModel> disconnect() {
        // Same local reset as disconnectEcu, but no remote message is sent.
        return DataModelObservable.<CarBoxDataModel>put(
                emitter -> {
                    CarBoxDataModel dataModel = $model();
                    disconnect(dataModel);
                    emitter.onNext(dataModel);
                });
    }

    /**
     * 断开设备连接的具体实现逻辑
     * @param dataModel
     */
    protected void disconnect(CarBoxDataModel dataModel){
        // Clears both CAN resistance flags and the vehicle, assembly, supplier and brand fields,
        // and marks the result successful; device info and ECU info are left as they were.
        dataModel.setEnableCanResistance1(false);
        dataModel.setEnableCanResistance2(false);
        dataModel.setVehicleInfo(null);
        dataModel.setSuccessful(true);
        dataModel.setAssembly(null);
        dataModel.setSupplier(null);
        dataModel.setBrand(null);
    }

    /**
     * 设置OBDII接头通道
     *
     * @param channels
     */
    @Override
    public DataModelObservable<CarBoxDataModel> setObdChannel(String channels) {
        // The channels argument is ignored; the caller only gets a successful "not supported"
        // toast.
        return DataModelObservable.put(
                emitter -> {
                    CarBoxDataModel dataModel = $model();
                    dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                    dataModel.setSuccessful(Boolean.TRUE);
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    emitter.onNext(dataModel);
                }
        );
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectSearchEcu(String ecuSid) {
        return null;
    }
}
