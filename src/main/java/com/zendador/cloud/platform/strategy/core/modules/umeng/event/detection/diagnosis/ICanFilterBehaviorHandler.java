/*
 * Holds the analytics events for starting and stopping CAN filter setup. Each event is a
 * parameterless behaviour whose EVENT_ID constant also serves as its UmengBehaviorTrace value.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * CAN过滤-页面事件处理
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface ICanFilterBehaviorHandler {
    /**
     * 开始设置过滤
     */
    @UmengBehaviorTrace(eventId = StartSetFilter.EVENT_ID)
    class StartSetFilter extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_filter.action.startSetFilter";
    }

    /**
     * 停止设置过滤
     */
    @UmengBehaviorTrace(eventId = StopSetFilter.EVENT_ID)
    class StopSetFilter extends BaseUmengBehaviorImpl {
        /**
         * Like StartSetFilter, it has no factory, so instances are made with the plain
         * constructor.
         */
        public static final String EVENT_ID = "detection.diagnosis.can_filter.action.stopSetFilter";
    }
}
