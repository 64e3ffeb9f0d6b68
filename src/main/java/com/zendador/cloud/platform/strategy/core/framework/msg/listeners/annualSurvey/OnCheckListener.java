/*
 * Turns an annual survey check message into a typed callback: accept reads the first message
 * argument as an AnnualSurveyReportDataModel and hands it to onCheck in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

import java.util.List;

public abstract class OnCheckListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onCheck(obtainParameter(args, 0, AnnualSurveyReportDataModel.class));
    }

    protected abstract void onCheck(AnnualSurveyReportDataModel data);

}
