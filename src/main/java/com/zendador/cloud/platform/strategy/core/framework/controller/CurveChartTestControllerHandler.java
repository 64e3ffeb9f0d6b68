package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;

/**
 * Bindings for "curveChartTestController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class CurveChartTestControllerHandler {

    public interface Methods {

        class ChangeTabMethod extends BaseControllerMethod {

            public ChangeTabMethod(DefaultTestDataModel data) {
                super("curveChartTestController", "changeTab", data);
            }
        }

        class RecordingMethod extends BaseControllerMethod {

            public RecordingMethod(ParameterMonitorDataModel data) {
                super("curveChartTestController", "recording", data);
            }
        }

        class StartMethod extends BaseControllerMethod {

            public StartMethod() {
                super("curveChartTestController", "start");
            }

            public StartMethod(DefaultTestDataModel data) {
                super("curveChartTestController", "start", data);
            }
        }

        class StopMethod extends BaseControllerMethod {

            public StopMethod() {
                super("curveChartTestController", "stop");
            }
        }

    }
}
