/*
 * Holds no state of its own. Each Methods class fixes the pair of strings, controller name and
 * method name, under which a call is sent, and each static register method hands a listener to
 * MessageHandler under the same pair. That pair is the only link shown between the two sides, so
 * renaming a string on one side alone breaks the match. The four query calls can be sent with or
 * without an AnnualSurveyCarInfoFormDataModel, while updateUI always carries one.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEcuConnectStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEngineStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetFuelTypeListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetVinCodeListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnUpdateUIListener;

/**
 * Bindings for "annualSurveyCarInfoFormController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class AnnualSurveyCarInfoFormControllerHandler {

    /**
     * Classes nested in an interface are implicitly public and static, so callers create them
     * directly, as in new Methods.GetVinCodeMethod(), without any outer instance.
     */
    public interface Methods {

        class GetEcuConnectStateMethod extends BaseControllerMethod {

            /**
             * Sends getEcuConnectState with no payload; the other constructor attaches the form's
             * data model.
             */
            public GetEcuConnectStateMethod() {
                super("annualSurveyCarInfoFormController", "getEcuConnectState");
            }

            public GetEcuConnectStateMethod(AnnualSurveyCarInfoFormDataModel data) {
                super("annualSurveyCarInfoFormController", "getEcuConnectState", data);
            }
        }

        class GetEngineStateMethod extends BaseControllerMethod {

            public GetEngineStateMethod() {
                super("annualSurveyCarInfoFormController", "getEngineState");
            }

            public GetEngineStateMethod(AnnualSurveyCarInfoFormDataModel data) {
                super("annualSurveyCarInfoFormController", "getEngineState", data);
            }
        }

        class GetFuelTypeMethod extends BaseControllerMethod {

            public GetFuelTypeMethod() {
                super("annualSurveyCarInfoFormController", "getFuelType");
            }

            public GetFuelTypeMethod(AnnualSurveyCarInfoFormDataModel data) {
                super("annualSurveyCarInfoFormController", "getFuelType", data);
            }
        }

        class GetVinCodeMethod extends BaseControllerMethod {

            public GetVinCodeMethod() {
                super("annualSurveyCarInfoFormController", "getVinCode");
            }

            public GetVinCodeMethod(AnnualSurveyCarInfoFormDataModel data) {
                super("annualSurveyCarInfoFormController", "getVinCode", data);
            }
        }

        class UpdateUIMethod extends BaseControllerMethod {

            /**
             * This is the only constructor and it takes the data model, so an updateUI call can't
             * be built without one.
             */
            public UpdateUIMethod(AnnualSurveyCarInfoFormDataModel data) {
                super("annualSurveyCarInfoFormController", "updateUI", data);
            }
        }
    }

    /**
     * Uses the same controller and method strings as GetEcuConnectStateMethod, and those strings
     * are what pair this listener with that sender.
     */
    public static void registerGetEcuConnectStateListener(OnGetEcuConnectStateListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getEcuConnectState", listener);
    }

    public static void registerGetEngineStateListener(OnGetEngineStateListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getEngineState", listener);
    }

    public static void registerGetFuelTypeListener(OnGetFuelTypeListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getFuelType", listener);
    }

    public static void registerGetVinCodeListener(OnGetVinCodeListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getVinCode", listener);
    }

    /**
     * Pairs with UpdateUIMethod through the shared method string updateUI.
     */
    public static void registerUpdateUIListener(OnUpdateUIListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "updateUI", listener);
    }
}
