/*
 * Model for the annual survey check that forwards both of its calls to an injected controller.
 * check and subjectCheckStatus each obtain a wrapper from the controller and unwrap it with get()
 * into an RxJava Observable, so callers receive the report data model and the status events as
 * streams.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.Observable;

/**
 * Runs the annual survey check through "annualSurveyCheckController" and streams its progress.
 */
public class DefaultAnnualSurveyCheckModelImpl extends DefaultModel<AnnualSurveyReportDataModel>
        implements IDefaultAnnualSurveyCheckFunction.Model {

    /**
     * Not set by the constructor; it is filled through the annotation by name.
     */
    @ControllerInject(name = "annualSurveyCheckController")
    protected RmiAnnualSurveyCheckController controller;

    public DefaultAnnualSurveyCheckModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiAnnualSurveyCheckController getController() {
        // Both calls go through this getter, so a subclass overriding it changes which controller
        // they use.
        return controller;
    }

    @Override
    public Observable<AnnualSurveyReportDataModel> check() {
        return getController().check().get();
    }

    @Override
    public Observable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus() {
        return getController().subjectCheckStatus().get();
    }
}
