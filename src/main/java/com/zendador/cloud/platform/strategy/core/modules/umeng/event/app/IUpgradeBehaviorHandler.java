/*
 * Defines the analytics event for checking for an app update; its parameters record the update
 * type and customer taken from the update options.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.app;

import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * 升级事件名称
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IUpgradeBehaviorHandler {
    /**
     * 检查更新
     */
    @UmengBehaviorTrace(eventId = CheckUpdate.EVENT_ID)
    class CheckUpdate extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "app.upgrade.action.checkUpdate";

        public static CheckUpdate create(DefaultUpdateOptions options) {
            CheckUpdate item = new CheckUpdate();
            if (options != null) {
                // With null options the event is created without these two parameters.
                item.addParam("type", options.getUpdateType());
                item.addParam("customer", options.getCustomer());
            }
            return item;
        }
    }
}
