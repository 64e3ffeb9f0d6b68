/*
 * Opens the fault warning detail page: the warning detail URL is set on the fault warning action,
 * whose fault code travels as a parameter, and then the action is started.
 */
package com.privobex.fawjf.sdk.action.driver;

import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.action.CommWebViewExecutor;

public class RXDFaultWarningExecutor extends CommWebViewExecutor<RXDFaultWarningAction> {

    @Override
    protected Object doInBackground(RXDFaultWarningAction action) {
        // Unsupported actions return false without a URL being set.
        if (isUnsupported(action)) return false;
        String url = WebUrlHelper.getInstance().getWarningDetailUrl();
        action.setUrl(url);
        return startAction(action);
    }

    @Override
    protected boolean isCheckUpdate() {
        return false;
    }
}
