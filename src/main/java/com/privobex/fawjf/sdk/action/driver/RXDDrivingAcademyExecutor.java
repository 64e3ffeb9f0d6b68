/*
 * Opens the online driving academy web page, filling the action's URL from the shared helper and
 * giving it a fixed title before starting it.
 */
package com.privobex.fawjf.sdk.action.driver;

import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.action.CommWebViewExecutor;

/**
 * @describe : 在线驾驶学院
 */
public class RXDDrivingAcademyExecutor extends CommWebViewExecutor<DriverWebViewAction> {

    @Override
    protected Object doInBackground(DriverWebViewAction action) {
        // An unsupported action ends here with false, before the URL or title are touched.
        if (isUnsupported(action)) return false;
        String url = WebUrlHelper.getInstance().getDrivingAcademyUrl();
        action.setUrl(url);
        // The fixed title replaces any title the caller set earlier on this action.
        action.setTitle("在线驾驶学院");
        return startAction(action);
    }

    @Override
    protected boolean isCheckUpdate() {
        return false;
    }
}
