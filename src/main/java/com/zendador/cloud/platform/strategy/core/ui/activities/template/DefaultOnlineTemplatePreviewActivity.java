/*
 * Supplies a DefaultParameterTemplateOnlinePreviewFragment as the screen content through the
 * onProvideFragment hook, under the online-preview route name.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.template;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterTemplateOnlinePreviewFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("detection$parameter_template_online_preview")
@UmengPageTrace
public class DefaultOnlineTemplatePreviewActivity extends DefaultFragmentActivity {

    /**
     * Creates the fragment on the first call and hands back that same instance on every later call
     * to this activity object.
     */
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultParameterTemplateOnlinePreviewFragment();
        }
        return fragment;
    }

    /**
     * Holds the lazily created fragment and is null until onProvideFragment first runs.
     */
    DefaultParameterTemplateOnlinePreviewFragment fragment;

}
