/*
 * Declares the box-level actions: setting where and what the box is, reading its state, versions
 * and notifications, loading its ECU and vehicle lists, reloading and disconnecting. Every method
 * returns a CarBoxObservable carrying the outcome rather than the value itself. In
 * CarBoxAssistantActionImpl, getVehicleInfoList serves the list kept by initVehicleEcuConfig, and
 * checkBox stores its answer in CarBoxDataHolder for later actions.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.List;

/**
 * The box itself: where it is reached, its state, versions, notifications and configuration.
 */
public interface ICarBoxAssistantAction {

    CarBoxObservable<JsonResult> configBox(String host, int port);

    CarBoxObservable<JsonResult> configBoxType(int type);

    CarBoxObservable<BoxInfoJsonResult> checkBox();

    CarBoxObservable<BoxInfoJsonResult> getBoxInfo();

    CarBoxObservable<JsonResult> getArbitrationState();

    CarBoxObservable<Integer> getStatusLight();

    CarBoxObservable<VersionInfoEntity> getConfigVersion();

    CarBoxObservable<VersionInfoEntity> getModuleVersion();

    CarBoxObservable<NotificationInfoJsonResult> getNotification();

    /**
     * In CarBoxAssistantActionImpl, action and input go to the box as given, and success is
     * reported whenever that call returns.
     */
    CarBoxObservable<JsonResult> notificationCallback(int action, String input);

    CarBoxObservable<EcuInfoJsonResult> initEcuConfig();

    CarBoxObservable<VehicleInfoJsonResult> initVehicleEcuConfig();

    CarBoxObservable<List<VehicleInfoEntity>> getVehicleInfoList();

    CarBoxObservable<JsonResult> reloadCarBox(String language);

    CarBoxObservable<WriteInfoJsonResult> writeObdFile(String path);

    CarBoxObservable<JsonResult> disconnect();
}
