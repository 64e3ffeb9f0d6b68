/*
 * A detection activity registered with the router that hosts one variance-management fragment,
 * created on first request and then reused. Its remote back menu action opens another routed
 * screen.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceManagementFragment;

@RouterName("detection$variance$management")
public class DefaultVarianceManagementActivity extends BaseDetectionActivity {

    protected DefaultVarianceManagementFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null) {
            fragment = new DefaultVarianceManagementFragment();
        }
        return fragment;
    }

    /**
     * Ends the activity through the inherited finish.
     */
    protected void onFinish() {
        super.finish();
    }

    @Override
    protected void onRemoteBackMenu() {
        // Opens the screen registered under the remote calling route and does not close this one.
        RouterWrapper.startActivity(this, "remote$calling");
    }
}
