/*
 * Opens the vehicle check page by setting the auto physical URL from the shared helper on the
 * action and then starting it.
 */
package com.privobex.fawjf.sdk.action.driver;

import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.action.CommWebViewExecutor;

/**
 * @describe : 车辆体检
 */
public class RXDVehicleCheckExecutor extends CommWebViewExecutor<RXDVehicleCheckAction> {

    @Override
    protected Object doInBackground(RXDVehicleCheckAction action) {
        // Returns false early for an unsupported action, so the URL is never fetched.
        if (isUnsupported(action)) return false;
        String url = WebUrlHelper.getInstance().getAutoPhysicalUrl();
        action.setUrl(url);
        return startAction(action);
    }

    @Override
    protected boolean isCheckUpdate() {
        return false;
    }
}
