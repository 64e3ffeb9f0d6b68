/*
 * Defines the analytics event for picking an expert from the expert list. It records the expert's
 * user name under the same userName key that the remote call request uses.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * 专家列表事件名称
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IRemoteUserListBehaviorHanlder {
    /**
     * 选择专家
     */
    @UmengBehaviorTrace(eventId = SelectExpertUser.EVENT_ID)
    class SelectExpertUser extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "app.remote.user_list.action.selectExpertUser";

        public static SelectExpertUser create(ExpertUserEntity expertUser) {
            SelectExpertUser item = new SelectExpertUser();
            if (expertUser != null) {
                // A null expert gives an event without the userName parameter.
                item.addParam("userName", expertUser.getUserName());
            }
            return item;
        }
    }
}
