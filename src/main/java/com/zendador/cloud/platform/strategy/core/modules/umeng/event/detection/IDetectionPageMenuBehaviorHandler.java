/*
 * Defines menu-navigation events for the rewrite and diagnosis pages. Each factory appends the
 * menu name, cleaned by EventObtainTools.getMenuName, to the fixed id with no separator.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * 检测页面菜单事件处理
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IDetectionPageMenuBehaviorHandler {
    /**
     *  重写-菜单跳转
     */
    @UmengBehaviorTrace(eventId = RewriteMenuForward.EVENT_ID)
    class RewriteMenuForward extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.rewrite.menu.action.forward";

        public static RewriteMenuForward create(String menuName){
            RewriteMenuForward forward = new RewriteMenuForward();
            // A null menuName passes through getMenuName unchanged, so the concatenation adds the
            // text "null" to the id.
            String name = EventObtainTools.getMenuName(menuName);
            forward.eventId += name;
            return forward;
        }
    }
    /**
     * 诊断-菜单跳转
     */
    @UmengBehaviorTrace(eventId = DiagnosisMenuForward.EVENT_ID)
    class DiagnosisMenuForward extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.menu.action.forward";

        public static DiagnosisMenuForward create(String menuName){
            DiagnosisMenuForward forward = new DiagnosisMenuForward();
            // Same steps as RewriteMenuForward; only the id prefix differs.
            String name = EventObtainTools.getMenuName(menuName);
            forward.eventId += name;
            return forward;
        }
    }
}
