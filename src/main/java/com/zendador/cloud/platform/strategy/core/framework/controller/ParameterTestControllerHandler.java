/*
 * Binds "parameterTestController": StartMethod and StopMethod send start and stop with a
 * ParameterTestDataModel, and four register methods bind listeners for changeTab, recording, start
 * and stop. The changeTab and recording calls have no sender here; they come from the curve-chart
 * Methods classes addressed to this controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;

/**
 * Bindings for "parameterTestController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class ParameterTestControllerHandler {

    public interface Methods {

        class StartMethod extends BaseControllerMethod {

            public StartMethod(ParameterTestDataModel data) {
                super("parameterTestController", "start", data);
            }
        }

        class StopMethod extends BaseControllerMethod {

            public StopMethod(ParameterTestDataModel data) {
                super("parameterTestController", "stop", data);
            }
        }
    }

    /**
     * Uses the curve-chart listener types, the same ones DynamicTestControllerHandler registers,
     * so one implementation can handle changeTab for either test controller.
     */
    public static void registerChangeTabListener(OnCurveChartChangeTabListener listener) {
        MessageHandler.registerListener("parameterTestController", "changeTab", listener);
    }

    public static void registerRecordingListener(OnCurveChartTestRecordingListener listener) {
        MessageHandler.registerListener("parameterTestController", "recording", listener);
    }

    /**
     * Receives this class's StartMethod and also any curve-chart StartMethod addressed here. The
     * payload may therefore be a ParameterTestDataModel, a DefaultTestDataModel or no data at all.
     */
    public static void registerStartListener(OnCurveChartTestStartListener listener) {
        MessageHandler.registerListener("parameterTestController", "start", listener);
    }

    public static void registerStopListener(OnCurveChartTestStopListener listener) {
        MessageHandler.registerListener("parameterTestController", "stop", listener);
    }
}
