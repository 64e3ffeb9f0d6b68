/*
 * Router entry registered as "stitch_can" that shows one DefaultStitchCanFragment inside the
 * shared fragment activity base.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.stitch;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.ui.fragments.stitch.DefaultStitchCanFragment;

@RouterName(value = "stitch_can")
public class DefaultStitchCanActivity extends DefaultFragmentActivity {

    protected DefaultStitchCanFragment<?, ?> fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built on first request and cached, so each later call returns the same
        // instance.
        if(fragment == null){
            fragment = new DefaultStitchCanFragment<>();
        }
        return this.fragment;
    }

}
