package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

/**
 * Calls shared by the curve-chart tests. Senders address them to the running test's controller
 * with withController(...), so the listeners are registered through ParameterTestControllerHandler
 * and DynamicTestControllerHandler under the same method names.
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
