/*
 * Drives the OBD-information screen: it finds a diagnosable unit, connects to it, preloads
 * parameter definitions and reads the fuel type, then builds the menu and tracks the selected
 * module. initEcuList chains searchEcu, connect (which calls connectEcu) and getFuelType, and
 * turns any failure into an unsuccessful model with an alert. switchDevice reconnects through
 * connect with a different list index. Each public method ends by passing its model through a
 * RemoteConversationFunc, which sends a handler-specific RemoteMessage to the remote conversation.
 * Methods share state through the controller model returned by $model(), through
 * PreferenceSettings target info and through the car-box controller's data model.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl.obdinfo;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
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
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.VHGAbstractDetectionController;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Controller(
        name = "obdInfoController"
)
@RequiresDataModel(DefaultOBDInfoDataModel.class)
public class DefaultVHGOBDInfoController extends VHGAbstractDetectionController<DefaultOBDInfoDataModel> implements RmiDefaultOBDInfoController {

    /**
     * The client function mode is fixed when the model is created; searchEcu and connectEcu later
     * branch on it to choose between the assembly list and the vehicle list.
     */
    @Override
    protected DefaultOBDInfoDataModel createModel() {
        DefaultOBDInfoDataModel dataModel = super.createModel();
        dataModel.setClientFunctionMode(CommonUtils.getClientMode());
        return dataModel;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        DefaultOBDInfoDataModel dataModel = $model();
        Observable<DefaultOBDInfoDataModel> observable = null;
        // Once the list has been fetched, no request is sent and the current model is reported as
        // a success with no alert.
        if(dataModel.hasGetEcuList()){
            dataModel.setSuccessful(true);
            dataModel.setMessageAlert(false);
            observable = Observable.just(dataModel);
        }
        else{
            // The index is computed from the device type stored at call time, before searchEcu
            // runs: ECU gives entry 0, any other type gives entry 1. A device type that searchEcu
            // sets later does not change which entry is connected.
            final int index = dataModel.getDeviceType() == DefaultOBDInfoDataModel.DeviceType.ECU?0:1;
            observable = Observable
                    .just(dataModel.getClientFunctionMode())
                    .flatMap(this::searchEcu)
                    .doOnNext(datamodel -> {
                        // Turning an unsuccessful search into an exception skips connect and
                        // getFuelType and jumps straight to onErrorReturn below.
                        if(!datamodel.isSuccessful()){
                            throw new Exception(datamodel.getMessage());
                        }
                    })
                    .flatMap(datamodel -> connect(index))
                    .flatMap(datamodel -> getFuelType())
                    .onErrorReturn(throwable -> {
                        DefaultOBDInfoDataModel localModel = $model();
                        localModel.setMessage(throwable.getMessage());
                        localModel.setMessageAlert(true);
                        localModel.setSuccessful(false);
                        throwable.printStackTrace();
                        return localModel;
                    });
        }

        return DataModelObservable.put(observable)
                .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                    // The full model is sent unchanged, unlike switchDevice and loadMenuList,
                    // which send reduced copies.
                    @Override protected void apply(DefaultOBDInfoDataModel model) { accept(model); }
                    @Override
                    protected void accept(DefaultOBDInfoDataModel dataModel) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.InitEcuListMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                });
    }

    /**
     * Emits the model after the device list has been loaded: in Assembly mode it fills the
     * assembly ECU list and sets the device type, and in every other mode it fills the vehicle
     * list. A failed request or an empty data list becomes an exception with a fixed message, so
     * the map steps only ever see at least one entry.
     */
    protected Observable<DefaultOBDInfoDataModel> searchEcu(ClientFunctionMode mode){
        if(ClientFunctionMode.Assembly.equals(mode)){
            DefaultOBDInfoDataModel dataModel = $model();
            // A list cached from an earlier search is reused, so no request is made and the device
            // type stays as it was.
            if(dataModel.getEcuListOnAssembly().size() > 0){
                dataModel.setSuccessful(true);
                return Observable.just(dataModel);
            }
            return $service().put($vhgApi().obdInfoAction().searchEcu("obd")).get()
                    .doOnNext(result -> {
                        if(!result.isSuccessful()){
                            throw new Exception(result.getMsg());
                        }
                        else {
                            List data = result.getData();
                            if (data == null || data.size() == 0) {
                                throw new Exception("没有发现设备");
                            }
                        }
                    })
                    .map(result -> {
                        DefaultOBDInfoDataModel dm = $model();
                        List data = result.getData();
                        dm.setEcuListOnAssembly(data);
                        // The device type is decided by the first entry alone: ecuType 1 selects
                        // ECU, and any other value, for example 2, selects DCU.
                        EcuInfoEntity item = (EcuInfoEntity) data.get(0);
                        if(item.ecuType == 1){
                            dm.setDeviceType(DefaultOBDInfoDataModel.DeviceType.ECU);
                        }
                        else{
                            dm.setDeviceType(DefaultOBDInfoDataModel.DeviceType.DCU);
                        }
                        dm.setSuccessful(true);
                        return dm;
                    });
        }
        // In vehicle mode the device type is left unchanged; only the vehicle list is stored.
        return $service().put($vhgApi().obdInfoAction().searchVehicleEcu("obd")).get()
                .doOnNext(result -> {
                    if(!result.isSuccessful()){
                        throw new Exception(result.getMsg());
                    }
                    else {
                        List data = result.getData();
                        if (data == null || data.size() == 0) {
                            throw new Exception("没有发现设备");
                        }
                    }
                })
                .map(result -> {
                    DefaultOBDInfoDataModel dm = $model();
                    dm.setEcuListOnVehicle(result.getData());
                    dm.setSuccessful(true);
                    return dm;
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        DefaultOBDInfoDataModel dataModel = $model();
        DataModelObservable<DefaultOBDInfoDataModel> observable = null;
        // Selecting the current device again does no reconnection and keeps the existing menus.
        if(dataModel.getDeviceType()==deviceType){
            dataModel.setSuccessful(true);
            dataModel.setMessageAlert(false);
            dataModel.setDeviceType(deviceType);
            observable = DataModelObservable.put( Observable.just(dataModel) );
        }
        else{
            // The current menu and menu list are cleared before reconnecting, because they
            // belonged to the previously connected unit.
            dataModel.setCurrentMenu(null);
            dataModel.getMenuList().clear();
            final int index = (deviceType == DefaultOBDInfoDataModel.DeviceType.ECU)?0:1;

            // The target info is saved as a Diagnosis type before connect runs, which then reads
            // that stored info back and updates it.
            ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
            // Success is set in advance. connect throws on a failed connection, so the device type
            // below is only updated after connect has emitted.
            dataModel.setSuccessful(true);
            observable = DataModelObservable.put(connect(index)
                    .doOnNext(result -> {
                        if (result.isSuccessful()) {
                            $model().setDeviceType(deviceType);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            );
        }

        return observable
                .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDataModel dataModel) {
                        // Only the device type and parameter list are copied onto a fresh model,
                        // and the full model is attached through setResult, so the remote side
                        // gets these fields plus the result.
                        DefaultOBDInfoDataModel cloneDm = new DefaultOBDInfoDataModel();
                        cloneDm.setDeviceType(dataModel.getDeviceType());
                        cloneDm.setParamList(dataModel.getParamList());
                        cloneDm.setResult(dataModel);
                        accept(cloneDm);
                    }
                    @Override
                    protected void accept(DefaultOBDInfoDataModel dataModel) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.SwitchDeviceMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return DataModelObservable.put(Observable
                .just($model())
                .doOnNext(dataModel -> {
                    // The menu always has these five entries in this order, with titles from
                    // string resources and each flag starting false. Any earlier list is replaced
                    // and the current selection is reset.
                    List<OBDInfoMenuInfo> menuList = new ArrayList<>();
                    menuList.add(new OBDInfoMenuInfo("basicInfo", getContext().getString(R.string.text_menu_basic_info), false));
                    menuList.add(new OBDInfoMenuInfo("readyState", getContext().getString(R.string.text_menu_ready_state), false));
                    menuList.add(new OBDInfoMenuInfo("dataStream", getContext().getString(R.string.text_menu_data_stream), false));
                    menuList.add(new OBDInfoMenuInfo("iupr", getContext().getString(R.string.text_menu_iupr), false));
                    menuList.add(new OBDInfoMenuInfo("dtc", getContext().getString(R.string.text_menu_dtc), false));
                    dataModel.setMenuList(menuList);
                    dataModel.setCurrentMenu(null);
                })
        ).transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>(){

            @Override
            protected void apply(DefaultOBDInfoDataModel dataModel) {
                // Only the menu list is carried in the message model; every other field keeps the
                // defaults of a new DefaultOBDInfoDataModel.
                DefaultOBDInfoDataModel model = new DefaultOBDInfoDataModel();
                model.setMenuList(dataModel.getMenuList());
                accept(model);
            }
            @Override
            protected void accept(DefaultOBDInfoDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.LoadMenuListMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menuInfo) {
        // The selection is stored on the shared model before sending, so later calls see the
        // chosen menu. Only the menu itself goes into LoadModuleMethod.
        DefaultOBDInfoDataModel datamodel = $model();
        datamodel.setCurrentMenu(menuInfo);
        return DataModelObservable.put(Observable.just(datamodel))
            .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>(){

                @Override
                protected void apply(DefaultOBDInfoDataModel dataModel) {
                    DefaultOBDInfoDataModel model = new DefaultOBDInfoDataModel();
                    model.setCurrentMenu(dataModel.getCurrentMenu());
                    accept(model);
                }

                @Override
                protected void accept(DefaultOBDInfoDataModel dataModel) {
                    RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoControllerHandler.Methods.LoadModuleMethod(dataModel.getCurrentMenu()))
                            .withResponse()
                            .get();
                    ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                }
            });
    }

    /**
     * Connects to the device-list entry at the given index, then preloads the parameter list, and
     * emits the controller model. A failed connection raises an exception carrying the server
     * message. A failed parameter preload only logs a warning, and the connection still counts as
     * successful.
     */
    protected Observable<DefaultOBDInfoDataModel> connect(int index) {
        return Observable
                .just(index)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .flatMap(this::connectEcu)
                .doOnNext(result -> {
                    if (result.isSuccessful()) {
                        VHGConnectEcuEntity ecuInfoEntity = result.getData();
                        if (ecuInfoEntity != null) {
                            // connectEcu has just saved target info for the chosen entry; here it
                            // is read back, the server's connection attributes are copied onto it,
                            // and it is saved again. The response id becomes the diagnose record
                            // id in the cache.
                            DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                            diagnoseEcuInfo.copyAttributes(ecuInfoEntity);
                            VHGCacheManager.getInstance().setDiagnoseRecordId(ecuInfoEntity.getId());

                            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                        }
                    } else {
                        throw new Exception(result.getMsg());
                    }

                    try {
                        // execute runs the parameter request synchronously inside this callback,
                        // so the parameter list is set before the model is emitted.
                        ResponseResult preloadResult = (ResponseResult) $service()
                                .put($vhgApi().paramInfoAction().getParamInfo())
                                .execute();
                        if(preloadResult.isSuccessful()){
                            List paramList = (List) preloadResult.getData();
                            // A null or empty result becomes a new empty list, and a non-empty one
                            // is copied into a new ArrayList. The writer factory and the model
                            // therefore always receive a non-null list.
                            if(paramList == null || paramList.size() == 0){
                                paramList = new ArrayList<>();
                            }
                            else{
                                paramList = new ArrayList<>(paramList);
                            }

                            // The writer factory is built from the parameter list before the data
                            // writer is created in the export save directory under the export file
                            // name.
                            ExportHelper.createDataWriterFactory(paramList);
                            ExportHelper.createDataWriter(
                                    ExportHelper.getSaveDirPath().getPath(),
                                    ExportHelper.getSaveFilename()
                            );

                            $model().setParamList(paramList);
                            // Returning early skips the warning, which is logged only when the
                            // result is unsuccessful or any step of the preload throws.
                            return;
                        }
                    }
                    catch(Exception error){
                        // failures here only lead to the warning below
                    }
                    Log.w("OBD_INFO","Cannot get param list");
                })
                .map(result -> $model());
    }

    /**
     * Picks the entry at index from the list that matches the client mode, uses its first
     * protocol, records the entry on the car-box controller's data model, saves it as the diagnose
     * target, and issues the connect request. An index past the end of the list, or an entry
     * without protocols, throws from get.
     */
    protected Observable<ResponseResult<VHGConnectEcuEntity>> connectEcu(Integer index){
        DefaultOBDInfoDataModel dataModel = $model();
        ClientFunctionMode mode = dataModel.getClientFunctionMode();
        CarBoxDataModel carBoxDataModel =
                ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController"))
                .getDataModel().execute();
        if(ClientFunctionMode.Assembly.equals(mode)){
            EcuInfoEntity ecuInfo = dataModel.getEcuListOnAssembly().get(index);
            EcuProtocolEntity protocolEntity = ecuInfo.protocols.get(0);
            carBoxDataModel.setEcuInfo(ecuInfo);

            // The target info is saved before the request, so connect's later obtainTargetInfo
            // finds this entry and adds the response attributes to it.
            PreferenceSettings.getInstance().saveTargetInfo(DiagnoseEcuInfoCompat.create(ecuInfo,protocolEntity));
            // In Assembly mode ecuModel is passed in two argument positions, with the protocol id
            // and the search id between them; the user name always comes last.
            return $service().put(
                            $vhgApi().obdInfoAction().connectEcu(
                                    ecuInfo.ecuModel,
                                    protocolEntity.id,
                                    ecuInfo.searchId,
                                    ecuInfo.ecuModel,
                                    CommonUtils.get().getUserName()
                            )
                    ).get();
        }
        else{
            VehicleInfoEntity vehicleInfo = dataModel.getEcuListOnVehicle().get(index);
            VehicleProtocolEntity protocolEntity = vehicleInfo.protocols.get(0);
            carBoxDataModel.setVehicleInfo(vehicleInfo);

            PreferenceSettings.getInstance().saveTargetInfo(DiagnoseEcuInfoCompat.create(vehicleInfo,protocolEntity));
            // For vehicles the protocol sid fills both the second and third arguments, and the
            // vehicle's numeric sid is passed as a string.
            return $service().put(
                            $vhgApi().obdInfoAction().connectEcu(
                                    vehicleInfo.ecuModel,
                                    protocolEntity.sid,
                                    protocolEntity.sid,
                                    String.valueOf(vehicleInfo.sid),
                                    CommonUtils.get().getUserName())
                    ).get();
        }
    }

    /**
     * Reads the basic-info parameters and sets the fuel type from the first entry whose code
     * matches GSorDS, ignoring case. The value "1" maps to DS, and any other value, for example
     * "0", maps to GS.
     */
    protected Observable<DefaultOBDInfoDataModel> getFuelType(){
        return $service().put($vhgApi().obdInfoAction().getBasicInfo()).get()
                .doOnNext(result -> {
                    if(!result.isSuccessful()){
                        Log.w("OBD_INFO","Read Basic info failure");
                        throw new IOException(result.getMsg());
                    }
                })
                .map(result -> {
                    List<? extends BasicInfoEntity> paramList = result.getData();
                    if(paramList != null && paramList.size() > 0) {
                        for(BasicInfoEntity item:paramList){
                            if("GSorDS".equalsIgnoreCase(item.code)){
                                return item;
                            }
                        }
                    }
                    // This point is reached when the list is null, empty, or has no matching code;
                    // the exception goes on to onErrorReturn.
                    Log.w("OBD_INFO","Cannot found the parameter of fuel type");
                    throw new IllegalArgumentException("无法获取燃油类型");
                })
                .map(item -> {
                    DefaultOBDInfoDataModel dm = $model();
                    dm.setFuelType("1".equals(item.value)?"DS":"GS");
                    Log.i("OBD_INFO","Read fuel type finish");
                    dm.setMessageAlert(false);
                    dm.setSuccessful(true);
                    return dm;
                })
                .onErrorReturn(throwable -> {
                    DefaultOBDInfoDataModel dm = $model();
                    dm.setMessageAlert(false);
                    throwable.printStackTrace();
                    dm.setSuccessful(true);
                    Log.w("OBD_INFO","Read fuel type failure");
                    dm.setFuelType("DS");
                    return dm;
                });
    }

}
