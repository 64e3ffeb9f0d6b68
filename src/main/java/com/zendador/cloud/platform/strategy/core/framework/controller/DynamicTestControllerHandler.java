/*
 * Binds the calls of "dynamicTestController": seven Methods classes build outgoing calls, and nine
 * register methods bind listeners. Two of the registered names, changeTab and recording, have no
 * sender here. They match the method names of CurveChartTestControllerHandler's classes, which
 * reach this controller through withController(...). The start and stop listeners use the
 * curve-chart listener types, so one listener implementation can serve both this controller and
 * parameterTestController.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestChangeTestTermListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;

/**
 * Bindings for "dynamicTestController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class DynamicTestControllerHandler {

    public interface Methods {

        class ChangeTestTermMethod extends BaseControllerMethod {

            public ChangeTestTermMethod(DynamicTestDataModel data) {
                super("dynamicTestController", "changeTestTerm", data);
            }
        }

        /**
         * The no-argument constructor sends readTestInfo without data, and the other attaches a
         * DynamicTestDataModel; both reach the same readTestInfo listener.
         */
        class ReadTestInfoMethod extends BaseControllerMethod {

            public ReadTestInfoMethod() {
                super("dynamicTestController", "readTestInfo");
            }

            public ReadTestInfoMethod(DynamicTestDataModel data) {
                super("dynamicTestController", "readTestInfo", data);
            }
        }

        /**
         * sendNotificationCallback and sendNotification are separate names with separate
         * listeners. The callback call goes only to the listener of
         * registerSendNotificationCallbackListener, not to the one for sendNotification.
         */
        class SendNotificationCallbackMethod extends BaseControllerMethod {

            public SendNotificationCallbackMethod(DynamicTestDataModel data) {
                super("dynamicTestController", "sendNotificationCallback", data);
            }
        }

        class SendNotificationMethod extends BaseControllerMethod {

            public SendNotificationMethod(DynamicTestDataModel data) {
                super("dynamicTestController", "sendNotification", data);
            }
        }

        class SetAndRecordMethod extends BaseControllerMethod {

            public SetAndRecordMethod(DynamicTestDataModel data) {
                super("dynamicTestController", "setAndRecord", data);
            }
        }

        /**
         * Start and stop here carry a DynamicTestDataModel and name dynamicTestController, whereas
         * the curve-chart StartMethod and StopMethod use the name "curveChartTestController".
         */
        class StartMethod extends BaseControllerMethod {

            public StartMethod(DynamicTestDataModel data) {
                super("dynamicTestController", "start", data);
            }
        }

        class StopMethod extends BaseControllerMethod {

            public StopMethod(DynamicTestDataModel data) {
                super("dynamicTestController", "stop", data);
            }
        }
    }

    /**
     * Receives changeTab, for which this class defines no sender; the call comes from
     * CurveChartTestControllerHandler.Methods.ChangeTabMethod addressed to this controller.
     */
    public static void registerChangeTabListener(OnCurveChartChangeTabListener listener) {
        MessageHandler.registerListener("dynamicTestController", "changeTab", listener);
    }

    public static void registerChangeTestTermListener(OnDynamicTestChangeTestTermListener listener) {
        MessageHandler.registerListener("dynamicTestController", "changeTestTerm", listener);
    }

    public static void registerReadTestInfoListener(OnDynamicTestReadListener listener) {
        MessageHandler.registerListener("dynamicTestController", "readTestInfo", listener);
    }

    /**
     * Likewise receives recording, which the curve-chart RecordingMethod sends with a
     * ParameterMonitorDataModel rather than a DynamicTestDataModel.
     */
    public static void registerRecordingListener(OnCurveChartTestRecordingListener listener) {
        MessageHandler.registerListener("dynamicTestController", "recording", listener);
    }

    /**
     * Bound under "sendNotificationCallback" although the listener type is
     * OnSetNotificationCallbackListener; the string, not the type name, decides which calls
     * arrive.
     */
    public static void registerSendNotificationCallbackListener(OnSetNotificationCallbackListener listener) {
        MessageHandler.registerListener("dynamicTestController", "sendNotificationCallback", listener);
    }

    public static void registerSendNotificationListener(OnGetNotificationListener listener) {
        MessageHandler.registerListener("dynamicTestController", "sendNotification", listener);
    }

    public static void registerSetAndRecordListener(OnDynamicTestSetAndRecordListener listener) {
        MessageHandler.registerListener("dynamicTestController", "setAndRecord", listener);
    }

    /**
     * Start and stop use the curve-chart listener types that ParameterTestControllerHandler also
     * registers, so the same listener class can be bound under both controllers.
     */
    public static void registerStartListener(OnCurveChartTestStartListener listener) {
        MessageHandler.registerListener("dynamicTestController", "start", listener);
    }

    public static void registerStopListener(OnCurveChartTestStopListener listener) {
        MessageHandler.registerListener("dynamicTestController", "stop", listener);
    }
}
