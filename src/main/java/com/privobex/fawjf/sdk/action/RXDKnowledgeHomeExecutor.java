/*
 * Starts the knowledge home page action through the base executor under a fixed action name, and
 * switches the user type to expert when the SDK data reports an expert app.
 */
package com.privobex.fawjf.sdk.action;

import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.ids.configuration.UserType;

public class RXDKnowledgeHomeExecutor extends BaseActionExecutor<RXDKnowledgeHomeAction> {

    @Override
    protected UserType userType() {
        // Any app that is not the expert app keeps whatever user type the base executor supplies.
        return SdkDataHelper.get().isExpertApp() ? UserType.EXPERT : super.userType();
    }

    @Override
    protected Object doInBackground(RXDKnowledgeHomeAction action) {
        return startAction(action);
    }

    @Override
    protected String obtainActionName(RXDKnowledgeHomeAction action) {
        // The name is constant and ignores the action's fields.
        return "repository$home_page";
    }
}
