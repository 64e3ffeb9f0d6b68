/*
 * Variance version of the DTC item screen: it keeps all behaviour of DefaultDtcItemActivity and
 * overrides just the hosted fragment.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceDtcItemFragment;

@RouterName("detection$variance$dtc_item")
public class DefaultVarianceDtcItemActivity extends DefaultDtcItemActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field is inherited, so an existing instance is reused, and
        // DefaultVarianceDtcItemFragment is created only when none has been stored yet.
        if (null == this.fragment) {
            this.fragment = new DefaultVarianceDtcItemFragment();
        }
        return fragment;
    }
}
