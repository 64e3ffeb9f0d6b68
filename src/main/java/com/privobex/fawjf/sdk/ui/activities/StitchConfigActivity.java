/*
 * Presents the stitch configuration fragment in a detection activity with its bottom control bar
 * disabled. The fragment is built on the first request, and the same instance is returned
 * afterwards.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.StitchConfigFragment;

@RouterName("diagnosis$can_stitch_config")
public class StitchConfigActivity extends BaseDetectionActivity {
    protected StitchConfigFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomControlBar(false);
    }
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null) {
            fragment = new StitchConfigFragment();
        }
        return fragment;
    }
}
