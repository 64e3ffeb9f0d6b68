/*
 * Handles the reply to an ECU connection request for the car-box controller. On success it merges
 * the returned entity into the target info kept in PreferenceSettings and stores the record id in
 * VHGCacheManager. It then rewrites the supported and unsupported power lists so CAN power appears
 * only as unsupported, saves the info back, and publishes a DeviceInfoEntity on the model. On
 * error it raises the alert flag, clears vehicle, device and ECU info, and sets a message, using a
 * string resource when the error has none.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

import io.reactivex.ObservableEmitter;

import java.util.List;

class ConnectEcuCallback
        extends AbstractController<CarBoxDataModel>.ResponseResultCallback<ResponseResult<VHGConnectEcuEntity>> {

    /**
     * The outer controller, which supplies the data model, the context and the instance the inner
     * callback is bound to.
     */
    private final DefaultVHGCarBoxControllerImpl barcodeService;

    ConnectEcuCallback(DefaultVHGCarBoxControllerImpl impl,ObservableEmitter emitter) {
        // ResponseResultCallback is an inner class of AbstractController, so the qualified super
        // call binds this callback to the given controller along with its emitter.
        impl.super(emitter);
        this.barcodeService = impl;
    }

    @Override
    protected void onSuccessResult(ResponseResult<VHGConnectEcuEntity> result) {
        CarBoxDataModel dataModel = barcodeService.$model();
        dataModel.setMessageAlert(false);
        VHGConnectEcuEntity convertEcuInfo = result.getData();

        PreferenceSettings settings = PreferenceSettings.getInstance();
        // The stored target info is the base, so when the response has no data the previously
        // stored values are still normalised and saved below.
        DiagnoseEcuInfoCompat infoCompat = settings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (convertEcuInfo != null) {
            infoCompat.copyAttributes(convertEcuInfo);
            VHGCacheManager.getInstance().setDiagnoseRecordId(convertEcuInfo.getId());
        }

        // CAN power is moved out of the supported list and into the unsupported list
        DeviceInfoEntity deviceInfo = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(infoCompat);
        // deviceInfo is built before the lists are edited, so each rewritten list is written to
        // both deviceInfo and infoCompat to keep them in step.
        List<String> supported = PowerTypeHelper.getPowerNames(infoCompat.getSupportedFunction());
        int supportedPoint = supported.size();
        String canPower = PowerType.Can.getPowerName();
        if (supportedPoint > 0 && supported.contains(canPower)) {
            StringBuilder tempSupported = new StringBuilder();

            // Example: the names [X, CAN, Y] become the string "X,Y". If CAN was the only entry,
            // the supported string becomes empty.
            supported.remove(canPower);
            for (int supportIndex = 0; supportIndex < supported.size(); supportIndex++) {
                if (supportIndex > 0) {
                    tempSupported.append(',');
                }
                tempSupported.append(supported.get(supportIndex));
            }
            String finalSupported = tempSupported.toString();
            deviceInfo.setSupport(finalSupported);
            infoCompat.setSupportedFunction(finalSupported);

        }
        List<String> unSupported = PowerTypeHelper.getPowerNames(infoCompat.getUnsupportedFunction());
        int unSupportedPoint = unSupported.size();
        // Runs only when CAN is not already listed, so CAN is never added twice.
        if (unSupportedPoint == 0 || !unSupported.contains(canPower)) {
            StringBuilder tempUnSupported = new StringBuilder();
            unSupported.add(canPower);
            // Keeps the loop bound equal to the list size after the add. With an empty list the
            // result is just the CAN name.
            unSupportedPoint += 1;
            for (int unSupportIndex = 0; unSupportIndex < unSupportedPoint; unSupportIndex++) {
                if (unSupportIndex > 0) {
                    tempUnSupported.append(',');
                }
                tempUnSupported.append(unSupported.get(unSupportIndex));
            }
            String finalNonSupposed = tempUnSupported.toString();
            deviceInfo.setNonsupport(finalNonSupposed);
            infoCompat.setUnsupportedFunction(finalNonSupposed);
        }
        // Saved on every success, even when the response carried no data.
        settings.saveTargetInfo(infoCompat);
        dataModel.setDeviceInfo(deviceInfo);
    }

    @Override
    protected void onErrorResult(ErrorResult errorResult) {
        CarBoxDataModel dataModel = barcodeService.$model();
        dataModel.setMessageAlert(true);
        // Clearing all three leaves no info from an earlier connection on the model after a
        // failure.
        dataModel.setVehicleInfo(null);
        dataModel.setDeviceInfo(null);
        dataModel.setEcuInfo(null);
        String message = errorResult.getDisplayMessage();
        // Falls back to the generic failure text when the error carries no display message.
        message = TextUtils.isEmpty(message) ? barcodeService.getContext().getString(R.string.result_tips_failure) : message;
        dataModel.setMessage(message);
    }

}
