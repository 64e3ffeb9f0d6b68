/*
 * Defines the analytics event for previewing a dynamic test template's detail. Two factories tag,
 * through a source parameter, whether the template is local or online.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * 动态测试模板-页面事件处理
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IDynamicTemplateBehaviorHandler {
    /**
     * 预览模板详情, "source" tells a local template from an online one
     */
    @UmengBehaviorTrace(eventId = PreviewTemplateDetail.EVENT_ID)
    class PreviewTemplateDetail extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_template.action.previewTemplateDetail";

        /**
         * Each factory returns a new instance; the only difference between the two is the source
         * value, local here and online in createOnline.
         */
        public static PreviewTemplateDetail createLocal() {
            PreviewTemplateDetail item = new PreviewTemplateDetail();
            item.addParam("source", "local");
            return item;
        }

        public static PreviewTemplateDetail createOnline() {
            PreviewTemplateDetail item = new PreviewTemplateDetail();
            item.addParam("source", "online");
            return item;
        }
    }
}
