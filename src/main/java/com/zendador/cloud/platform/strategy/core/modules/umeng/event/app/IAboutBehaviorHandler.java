/*
 * Defines the About-menu click event, whose id is a fixed prefix with the menu's cleaned router
 * name appended.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.app;

import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.EventObtainTools;

/**
 * 关于事件名称
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IAboutBehaviorHandler {
    /**
     * 点击菜单
     */
    @UmengBehaviorTrace(eventId = Click.EVENT_ID)
    class Click extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "app.about.action.click";

        public static Click create(AboutMenuItemEntity menuItem){
            Click click = new Click();
            String menuName = EventObtainTools.getAboutMenuName(menuItem);
            // No separator is added, so the suffix runs straight on after "click". menuItem must
            // be non-null, because getAboutMenuName reads it outside its try block.
            click.eventId += menuName;
            return click;
        }
    }
}
