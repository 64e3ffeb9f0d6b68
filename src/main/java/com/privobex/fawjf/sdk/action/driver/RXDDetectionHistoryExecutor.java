/*
 * Opens the diagnostic history web page: the URL comes from the shared web URL helper and is set
 * on the action before the common web-view executor starts it.
 */
package com.privobex.fawjf.sdk.action.driver;

import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.action.CommWebViewExecutor;

public class RXDDetectionHistoryExecutor extends CommWebViewExecutor<RXDDetectionHistoryAction> {

    @Override
    protected Object doInBackground(RXDDetectionHistoryAction action) {
        // Returns false and starts nothing for an unsupported action, so no URL lookup happens.
        if (isUnsupported(action)) return false;
        String url = WebUrlHelper.getInstance().getDiagnosticHistoryUrl();
        action.setUrl(url);
        return startAction(action);
    }

    @Override
    protected boolean isCheckUpdate() {
        return false;
    }
}
