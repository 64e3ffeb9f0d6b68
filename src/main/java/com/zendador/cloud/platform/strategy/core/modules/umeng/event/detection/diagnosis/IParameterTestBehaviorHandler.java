/*
 * Holds the analytics events for starting and stopping monitoring in parameter testing. Both are
 * parameterless, and each EVENT_ID also serves as its UmengBehaviorTrace value.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * 参数测试-页面事件处理
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IParameterTestBehaviorHandler {
    /**
     * 开始监控
     */
    @UmengBehaviorTrace(eventId = StartMonitor.EVENT_ID)
    class StartMonitor extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_test.action.startMonitor";
    }

    /**
     * 停止监控
     */
    @UmengBehaviorTrace(eventId = StopMonitor.EVENT_ID)
    class StopMonitor extends BaseUmengBehaviorImpl {
        /**
         * Like StartMonitor, it has no factory, so instances are made with the plain constructor.
         */
        public static final String EVENT_ID = "detection.diagnosis.parameter_test.action.stopMonitor";
    }
}
