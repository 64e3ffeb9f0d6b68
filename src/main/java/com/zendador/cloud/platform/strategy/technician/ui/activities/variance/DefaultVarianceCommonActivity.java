/*
 * Hosts one DefaultVarianceCommonFragment and answers to two route names, basic_info and ini_info,
 * so both routes open the same screen type.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceCommonFragment;

@RouterName(value = {"detection$variance$basic_info", "detection$variance$ini_info",})
public class DefaultVarianceCommonActivity extends BaseDetectionActivity {

    protected DefaultVarianceCommonFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created once, on the first call, and later calls return that same
        // instance instead of building a new one.
        if (null == this.fragment) {
            this.fragment = new DefaultVarianceCommonFragment();
        }
        return this.fragment;
    }
}
