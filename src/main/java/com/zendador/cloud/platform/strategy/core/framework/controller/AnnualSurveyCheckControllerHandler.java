/*
 * Links two calls of the annual survey check controller by their controller and method strings.
 * The check call carries an AnnualSurveyReportDataModel, and subjectCheckStatus carries a
 * CheckEvent from IDefaultAnnualSurveyCheckFunction. Neither Methods class has a no-argument
 * constructor, so both calls always carry their payload.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckStatusChangedListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;

/**
 * Bindings for "annualSurveyCheckController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class AnnualSurveyCheckControllerHandler {

    public interface Methods {

        class CheckMethod extends BaseControllerMethod {

            public CheckMethod(AnnualSurveyReportDataModel data) {
                super("annualSurveyCheckController", "check", data);
            }
        }

        /**
         * The method string is subjectCheckStatus while the listener type is named for a status
         * change. The string, not the type name, is what ties this class to
         * registerSubjectCheckStatusListener.
         */
        class SubjectCheckStatusMethod extends BaseControllerMethod {

            public SubjectCheckStatusMethod(IDefaultAnnualSurveyCheckFunction.CheckEvent data) {
                super("annualSurveyCheckController", "subjectCheckStatus", data);
            }
        }
    }

    /**
     * Registration goes to the static MessageHandler, so this class keeps no listener itself.
     */
    public static void registerCheckListener(OnCheckListener listener) {
        MessageHandler.registerListener("annualSurveyCheckController", "check", listener);
    }

    public static void registerSubjectCheckStatusListener(OnCheckStatusChangedListener listener) {
        MessageHandler.registerListener("annualSurveyCheckController", "subjectCheckStatus", listener);
    }
}
