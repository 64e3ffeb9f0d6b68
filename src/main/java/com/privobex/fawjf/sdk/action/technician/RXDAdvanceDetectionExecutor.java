/*
 * Runs an advance-detection action on the background path. It works out the technician account
 * name, uploads it when an account-info controller is registered, saves and caches that name, and
 * switches the router to the VHG box. Only then does it start the action under the name
 * "diagnosis$advance_detection".
 */
package com.privobex.fawjf.sdk.action.technician;

import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.sdk.action.BaseActionExecutor;
import com.privobex.fawjf.sdk.framework.controller.IAccountInfoController;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.ids.configuration.BoxDeviceType;

import io.reactivex.schedulers.Schedulers;

public class RXDAdvanceDetectionExecutor extends BaseActionExecutor<RXDAdvanceDetectionAction> {

    @Override
    protected Object doInBackground(RXDAdvanceDetectionAction action) {
        SdkDataHelper dataHelper = SdkDataHelper.get();
        IAccountInfoController accountInfoController = (IAccountInfoController) ControllerSupportWrapper.getController("fawAccountInfoController");

        String technicianId;
        // With no account-info controller, the raw technician id is used. Otherwise the app type
        // is appended, so "T1" with app type "A" becomes "T1_A".
        if (accountInfoController == null) {
            technicianId = action.getTechnicianId();
        } else {
            String appType = dataHelper.getAppType();
            technicianId = action.getTechnicianId() + "_" + appType;
            // Nothing here waits on the upload, because subscribe is called without handlers and
            // its outcome is ignored.
            accountInfoController.uploadAccountInfo(technicianId, "")
                    .observeOn(Schedulers.newThread())
                    .subscribe();
        }
        // The same possibly suffixed id is saved as the user name and cached, so later code sees
        // "T1_A" and not "T1".
        dataHelper.saveUserName(technicianId);
        CommonUtils.cacheUserInfo(technicianId);
        // the screen verifies the vehicle through the VHG controllers and connects the VHG box first
        FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VHG);
        // startAction runs after the router change, so the detection starts with VHG selected.
        return startAction(action);
    }

    @Override
    protected String obtainActionName(RXDAdvanceDetectionAction action) {
        return "diagnosis$advance_detection";
    }
}
