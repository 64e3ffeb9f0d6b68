/*
 * Starts the data playback web view after making sure a VIN is present. It sets the URL first. If
 * the VIN is null, empty or the text "null" and a controller is registered as FAWSCRMController,
 * it asks that controller for the VIN by work order number and blocks until the first response
 * arrives. A VIN found this way is trimmed and stored through setVin before the action starts. Any
 * other outcome of the lookup ends in an error toast.
 */
package com.privobex.fawjf.sdk.action.expert;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.CommWebViewExecutor;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryParam;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryResult;
import com.privobex.fawjf.sdk.framework.controller.IFAWSCRMController;

import io.reactivex.schedulers.Schedulers;

public class RXDDetectionHistoryReplayExecutor extends CommWebViewExecutor<RXDDetectionHistoryReplayAction> {

    @Override
    protected Object doInBackground(RXDDetectionHistoryReplayAction action) {
        if (isUnsupported(action)) {
            return false;
        }
        // The URL is set before any branch, so it is present on both paths that reach startAction.
        action.setUrl(WebUrlHelper.getInstance().getDataPlaybackUrl());

        String vin = action.getVin();
        IFAWSCRMController controller = (IFAWSCRMController) ControllerSupportWrapper.getController("FAWSCRMController");
        // When no controller is registered, this block is skipped and the action starts with
        // whatever VIN it has, even an empty one.
        if (controller != null && (vin == null || vin.isEmpty() || vin.equals("null"))) {
            FawSCRMQueryParam param = new FawSCRMQueryParam();
            param.setCaseId(action.getOrderNumber());
            try {
                // blockingFirst waits on the background thread for the first emitted result. An
                // error from the stream is thrown and caught below.
                ResponseResult<FawSCRMQueryResult> result = controller.getVINByOrderNumber(param)
                        .subscribeOn(Schedulers.io())
                        .blockingFirst();
                if (result != null && result.isSuccessful()) {
                    FawSCRMQueryResult data = result.getData();
                    if (data == null) {
                        // A successful response with no data shows the server's message in the
                        // fail text.
                        return errorToast(action, action.getContext().
                                getString(R.string.sdk_get_vin_fail, result.getMsg()));
                    }
                    vin = data.getVin();
                    if (vin != null) {
                        vin = vin.trim();
                        if (!vin.isEmpty() && !vin.equals("null")) {
                            action.setVin(vin);
                            return startAction(action);
                        }
                    }
                }
            } catch (Exception ex) {
            }
            // Reached when the result is null or unsuccessful, when the VIN is null, empty or
            // "null", or when the lookup threw.
            return errorToast(action, R.string.sdk_get_vin_exception);
        }
        return startAction(action);
    }

}
