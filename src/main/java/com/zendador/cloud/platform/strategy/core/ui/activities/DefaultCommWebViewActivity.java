/*
 * Hosts the shared web view fragment in a routed activity. It forwards the back key to that
 * fragment instead of letting the activity handle it.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebViewFragment;

@RouterName("app$comm_web_view")
public class DefaultCommWebViewActivity extends DefaultFragmentActivity {

    protected DefaultCommWebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected values are in place before the base
        // class's onCreate runs.
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created lazily and cached, so repeated calls return the same instance
        // that onKeyDown uses.
        if (null == fragment) {
            fragment = new DefaultCommWebViewFragment();
        }
        return fragment;
    }


    @Override
    protected boolean isConfigSystemBarColor() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null) {
            // Back is handed to the fragment and false is returned without calling super, so the
            // activity's default back handling does not run. Before the fragment exists, the key
            // falls through to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.onBackPressed();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
