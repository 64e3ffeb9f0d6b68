/*
 * Shows the retrieve-password screen by hosting one lazily created fragment, reached through the
 * router key in the class annotation.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultRetrievePasswordFragment;

@RouterName("user$retrieve_password")
public class DefaultRetrievePasswordActivity extends DefaultFragmentActivity {

    protected DefaultRetrievePasswordFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Creating the fragment only when the field is null keeps one fragment per activity,
        // returned on every call.
        if(fragment == null)
            fragment = new DefaultRetrievePasswordFragment();
        return fragment;
    }
}
