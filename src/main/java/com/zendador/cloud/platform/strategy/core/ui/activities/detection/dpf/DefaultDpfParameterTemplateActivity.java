/*
 * Hosts the DPF parameter template screen under its own route name, handing the base activity one
 * container fragment that is created on first request and returned unchanged on each later
 * request.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDpfTestTemplateContainerFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName("detection$diagnosis$dpf_parameter")
public class DefaultDpfParameterTemplateActivity extends BaseDetectionActivity {
    protected DefaultDpfTestTemplateContainerFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultDpfTestTemplateContainerFragment();
        }
        return fragment;
    }
}
