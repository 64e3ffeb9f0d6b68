/*
 * Shows a DTC item screen through a YQ fragment, stored in the inherited fragment field, created
 * once and reused. Page tracing is enabled by annotation, and the bottom control bar follows the
 * showBottomBar route parameter.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.YqDtcItemFragment;

@UmengPageTrace
public class YqDtcItemActivity extends DefaultDtcItemActivity {

    /**
     * Applied in onCreate after the base setup; without a route value the bar stays enabled.
     */
    @RouterParam("showBottomBar") protected boolean showBottomBar = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomControlBar(showBottomBar);
    }

    @Override
    protected Fragment onProvideFragment() {
        // Only the first call creates the fragment; later calls return the same one.
        if (fragment == null) {
            fragment = new YqDtcItemFragment();
        }
        return fragment;
    }
}
