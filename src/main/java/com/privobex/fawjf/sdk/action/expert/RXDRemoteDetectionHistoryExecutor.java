/*
 * Starts the remote diagnosis record action after making sure a VIN is present. It reports the
 * expert user type in the expert app and always uses the action name remote_diagnose_record. It
 * sets no URL. A VIN that is null, empty or "null" is looked up by work order number through the
 * controller registered as FAWSCRMController. The call blocks until the first response. The
 * trimmed result is stored through setVin before startAction. Any failed lookup shows an error
 * toast instead.
 */
package com.privobex.fawjf.sdk.action.expert;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.BaseActionExecutor;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryParam;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryResult;
import com.privobex.fawjf.sdk.framework.controller.IFAWSCRMController;
import com.privobex.ids.configuration.UserType;

import io.reactivex.schedulers.Schedulers;

public class RXDRemoteDetectionHistoryExecutor extends BaseActionExecutor<RXDRemoteDetectionHistoryAction> {

    @Override
    protected UserType userType() {
        // In the expert app this is always EXPERT. Otherwise the base class decides.
        return SdkDataHelper.get().isExpertApp() ? UserType.EXPERT : super.userType();
    }

    @Override
    protected String obtainActionName(RXDRemoteDetectionHistoryAction action) {
        // A constant, so every instance gets the same name whatever its VIN or order number.
        return "remote_diagnose_record";
    }

    @Override
    protected Object doInBackground(RXDRemoteDetectionHistoryAction action) {
        // An unsupported action returns false before any lookup or start.
        if (isUnsupported(action)){ return false; }
        String vin = action.getVin();
        IFAWSCRMController controller = (IFAWSCRMController) ControllerSupportWrapper.getController("FAWSCRMController");
        // With no registered controller the lookup is skipped, and the action starts even with an
        // empty VIN.
        if (controller != null &&(vin == null || vin.isEmpty() || vin.equals("null"))) {
            FawSCRMQueryParam param = new FawSCRMQueryParam();
            param.setCaseId(action.getOrderNumber());
            try {
                // The subscription runs on the io scheduler, and blockingFirst holds this thread
                // until the first result or an error. Any exception falls through to the generic
                // error toast.
                ResponseResult<FawSCRMQueryResult> result = controller.getVINByOrderNumber(param)
                        .subscribeOn(Schedulers.io())
                        .blockingFirst();
                if (result != null && result.isSuccessful()) {
                    FawSCRMQueryResult data = result.getData();
                    // A success with null data shows the server's message through the fail string
                    // rather than the generic one.
                    if (data == null) {
                        return errorToast(action,action.getContext().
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
            // Covers a null or unsuccessful result, a VIN that is missing, blank or "null", and
            // any thrown exception.
            return errorToast(action, R.string.sdk_get_vin_exception);
        }
        // Reached when the action already had a usable VIN or no controller was found.
        return startAction(action);
    }

}
