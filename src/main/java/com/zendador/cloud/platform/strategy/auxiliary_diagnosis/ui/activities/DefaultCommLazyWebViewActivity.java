/*
 * Puts a DefaultLazyWebViewFragment into the common web-view screen and registers it under the
 * route app$lazy_comm_web_view. The fragment is built on the first request and reused after that.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultLazyWebViewFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultCommWebViewActivity;

@RouterName("app$lazy_comm_web_view")
public class DefaultCommLazyWebViewActivity extends DefaultCommWebViewActivity {

    protected DefaultLazyWebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so anything Router.inject sets is already in place
        // when the base class's creation code runs.
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultLazyWebViewFragment();
        }
        return fragment;
    }
}
