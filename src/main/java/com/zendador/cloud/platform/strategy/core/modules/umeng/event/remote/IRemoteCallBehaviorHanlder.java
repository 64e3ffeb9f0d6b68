/*
 * Defines the analytics event for placing a remote call to an expert; it records the expert's user
 * name as a parameter.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * 远程呼叫事件名称
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IRemoteCallBehaviorHanlder {
    /**
     * 发起呼叫
     */
    @UmengBehaviorTrace(eventId = Request.EVENT_ID)
    class Request extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "app.remote.call.action.request";

        public static Request create(ExpertUserEntity expertUser) {
            Request item = new Request();
            if (expertUser != null) {
                // A null expert gives an event without the userName parameter.
                item.addParam("userName", expertUser.getUserName());
            }
            return item;
        }
    }
}
