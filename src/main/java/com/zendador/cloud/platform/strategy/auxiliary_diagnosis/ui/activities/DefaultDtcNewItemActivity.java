/*
 * Registers detection$diagnosis$dtc_item on a subclass of DefaultDtcItemActivity that shows a
 * DefaultDtcNewItemFragment.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultDtcNewItemFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;

@RouterName("detection$diagnosis$dtc_item")
public class DefaultDtcNewItemActivity extends DefaultDtcItemActivity {
    @Override
    protected Fragment onProvideFragment() {
        // Stores into the inherited field, but unlike the other activities it builds a new
        // fragment on every call.
        fragment = new DefaultDtcNewItemFragment();
        return fragment;
    }
}
