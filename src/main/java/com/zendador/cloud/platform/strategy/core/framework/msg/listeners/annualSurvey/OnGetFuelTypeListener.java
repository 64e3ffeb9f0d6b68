/*
 * Turns a fuel type message from the annual survey form into a typed callback: accept reads
 * argument 0 as an AnnualSurveyCarInfoFormDataModel and passes it to onGetFuelType.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import java.util.List;

public abstract class OnGetFuelTypeListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onGetFuelType(obtainParameter(args, 0, AnnualSurveyCarInfoFormDataModel.class));
    }

    protected abstract void onGetFuelType(AnnualSurveyCarInfoFormDataModel data);

}
