/*
 * Registers the same row layout for online template entities and binds each row with a download
 * button and a preview action. A download click hands the item to the download listener. A row
 * click records a preview behavior event chosen by the string category, and stores the item as the
 * current online selection on the parameter-template edit controller's model. It then opens the
 * online preview route.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTemplateBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IParameterTemplateBehaviorHandler;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class OnlineTemplateViewHolderType extends ClassViewHolderType<TemplateEntity> {

    public OnlineTemplateViewHolderType() {
        super(TemplateEntity.class, R.layout.item_default_parameter_template, ViewHolder::new);
    }

    public static class ViewHolder extends BaseTemplateViewHolder<TemplateEntity> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TemplateEntity items) {
            setTemplateName(items.templateName);
            // The checkbox and default views stay as initView hid them unless setupView is called.
            showTemplateDownloadButton();
            templateDownloadButton.setOnClickListener(v -> {
                if(null != onTemplateDownloadListener) {
                    onTemplateDownloadListener.onDownload(items);
                }
            });
            itemView.setOnClickListener(v -> {

                //服务差异化模板埋点
                String category = items.category;
                // Categories here are strings compared with the enum's toString, unlike the
                // numeric codes of stored entities. An empty or unmatched category records no
                // event.
                if(!TextUtils.isEmpty(category)){
                    // Any exception while recording is caught and ignored, so the selection and
                    // navigation below still run.
                    try {
                        if(category.equals(ParameterTemplateCategory.ParameterTest.toString())){
                            UmengBehaviorCollector.create(itemView.getContext()).setBehavior(
                                    IParameterTemplateBehaviorHandler.PreviewTemplateDetail.createOnline()
                            ).exec();
                        }else if(category.equals(ParameterTemplateCategory.DynamicTest.toString())){
                            UmengBehaviorCollector.create(itemView.getContext()).setBehavior(
                                    IDynamicTemplateBehaviorHandler.PreviewTemplateDetail.createOnline()
                            ).exec();
                        }
                    }catch (Exception ex){

                    }
                }

                ((RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController"))
                        .$model()
                        .setCurrentSelectOnlineTemplate(items);
                // The item is stored on the controller model just before this line, so the
                // selection is already in place when the route starts.
                Router.startActivity(itemView.getContext(), "detection$parameter_template_online_preview");
            });
        }
    }
}
