/*
 * Asks the server over the web socket to search for OBD ECUs, turns the reply into the ECU list on
 * the model, and connects to a chosen ECU through the service API. The constructor subscribes
 * onWebSocketMessage to WebSocketDataEvent. searchEcu keeps its emitter in the shared emitter
 * field under a class-level lock. The reply handler emits one model with the list or an error,
 * then completes and clears that emitter. connectEcu reads the list stored by a successful search,
 * so a search has to come first.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import android.os.SystemClock;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.obdinfo.DefaultVHGOBDInfoController;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class VHGObdInfoControllerImpl extends DefaultVHGOBDInfoController {


    /**
     * Emitter of the search awaiting a reply, guarded by the lock on this class; null means no
     * search is pending.
     */
    protected ObservableEmitter<DefaultOBDInfoDataModel> emitter;

    public VHGObdInfoControllerImpl() {
        WebSocketDataEvent webSocketDataEvent = WebSocketDataEvent.get();
        // Unregistering before registering keeps this instance from being subscribed twice.
        webSocketDataEvent.unregister(this);
        webSocketDataEvent.register(this, this::onWebSocketMessage);
    }

    @Override
    protected Observable<DefaultOBDInfoDataModel> searchEcu(ClientFunctionMode clientFunctionMode) {
        return MutableObservable.<DefaultOBDInfoDataModel>create(
                searchEmitter -> {
                    WebSocketHelper webSocketHelper = WebSocketHelper.getInstance();
                    // After starting a disconnected socket, the send waits a fixed one second; an
                    // already connected socket sends at once.
                    if (!webSocketHelper.isConnected()) {
                        webSocketHelper.start(getContext());
                        SystemClock.sleep(1000);
                    }

                    // A pending search is completed without a result and replaced, so a reply
                    // always goes to the newest search.
                    synchronized (VHGObdInfoControllerImpl.class) {
                        if (emitter != null) {
                            emitter.onComplete();
                            emitter = null;
                        }
                        emitter = searchEmitter;
                    }

                    VHGCacheManager vhgCacheManager = VHGCacheManager.getInstance();

                    // The request carries fixed supplierType, oppType and series values, plus
                    // mcode and terminalType from the cache.
                    boolean sent = webSocketHelper.sendMessage(GsonHelper.toJson(ParameterBuilder.create()
                            .addParam("supplierType", 2)
                            .addParam("oppType", "searchECU")
                            .addParam("series", "obd")
                            .addParam("mcode", vhgCacheManager.getMcode())
                            .addParam("terminalType", vhgCacheManager.getTerminalType()).build()));
                    // If sending fails, a failed model with a network-error alert is emitted, the
                    // stream completes and the field is cleared.
                    if (!sent) {
                        DefaultOBDInfoDataModel $model = $model();
                        $model.setMessage(getContext().getString(R.string.server_code_message_network_error));
                        $model.setMessageAlert(true);
                        $model.setSuccessful(false);
                        searchEmitter.onNext($model);
                        searchEmitter.onComplete();
                        this.emitter = null;
                    }
                }).get();
    }

    /**
     * Quick unlocked exit, rechecked under the lock since searchEcu or another message may change
     * the field.
     */
    protected void onWebSocketMessage(String message) {
        if (emitter == null)
            return;
        synchronized (VHGObdInfoControllerImpl.class) {
            if (emitter == null)
                return;

            ObservableEmitter<DefaultOBDInfoDataModel> searchEmitter = emitter;

            // The TypeToken keeps the generic list element type, so Gson builds VehicleInfoEntity
            // items rather than untyped maps.
            VhgResponseResult<List<VehicleInfoEntity>> responseResult = GsonHelper.fromJson(message, new TypeToken<VhgResponseResult<List<VehicleInfoEntity>>>() {
            }.getType());
            DefaultOBDInfoDataModel $model = $model();
            boolean isSuccessful;
            // There are four outcomes. An unparsable reply gives a parse error. An unsuccessful
            // reply carries the server message. A successful reply with null or empty data is
            // turned into a failure with a fixed message. Only a non-empty list is stored on the
            // model.
            if (responseResult == null) {
                $model.setMessage(getContext().getString(R.string.server_code_message_parse_error));
                isSuccessful = false;
            } else {
                isSuccessful = responseResult.isSuccessful();
                if (!isSuccessful)
                    $model.setMessage(responseResult.getMsg());
                else {
                    List<VehicleInfoEntity> data = responseResult.getData();
                    if (data == null || data.size() == 0) {
                        $model.setMessage("没有发现设备");
                        isSuccessful = false;
                    } else {
                        $model.setEcuListOnVehicle(data);
                    }
                }
            }
            $model.setSuccessful(isSuccessful);
            // The alert flag mirrors failure, so every failed outcome above is shown to the user.
            $model.setMessageAlert(!isSuccessful);
            searchEmitter.onNext($model);
            // The field is compared again after onNext, so an emitter stored during emission is
            // left untouched.
            if (null != emitter && emitter == searchEmitter) {
                searchEmitter.onComplete();
                emitter = null;
            }
        }
    }

    @Override
    protected Observable<ResponseResult<VHGConnectEcuEntity>> connectEcu(Integer position) {
        // The position indexes the list stored by the last successful search. Only the ECU's first
        // protocol is used.
        VehicleInfoEntity vehicleInfo = $model().getEcuListOnVehicle().get(position);
        VehicleProtocolEntity selectedProtocolItem = vehicleInfo.protocols.get(0);


        // The car box controller is looked up by name and cast. Its model gets the chosen vehicle,
        // and the target is saved to preferences before the connect request is built.
        RmiCarBoxController rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");

        String userName = LoginInfoEntityPreferencesFactory.get().getUserName();

        rmiCarBoxController.$model().setVehicleInfo(vehicleInfo);
        PreferenceSettings.getInstance().saveTargetInfo(DiagnoseEcuInfoCompat.create(vehicleInfo, selectedProtocolItem));
        // The chosen protocol's sid is passed for both protocol arguments, and the ECU sid is sent
        // as a string.
        return $service().put($vhgApi().obdInfoAction().connectEcu(vehicleInfo.ecuModel, // 产品型号
                selectedProtocolItem.sid, // 通信协议
                selectedProtocolItem.sid, // 协议类型
                String.valueOf(vehicleInfo.sid), // 通信设备SID
                userName)) // 用户ID
                .get();
    }

}
