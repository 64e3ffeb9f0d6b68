/*
 * Supplies the screen content as a DefaultStitchKFragment through the base activity's
 * onProvideFragment hook, under the "stitch_k" route name.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.stitch;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.ui.fragments.stitch.DefaultStitchKFragment;

@RouterName("stitch_k")
public class DefaultStitchKActivity extends DefaultFragmentActivity {

    /**
     * Builds a fresh fragment on every call, and no instance is kept in the activity.
     */
    @Override
    protected Fragment onProvideFragment() {
        return new DefaultStitchKFragment();
    }
}
