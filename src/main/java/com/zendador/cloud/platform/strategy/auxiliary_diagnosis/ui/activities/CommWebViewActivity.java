/*
 * Hosts a single CommWebViewFragment under its router name, injecting routed fields before the
 * base onCreate runs, and hands the back key to that fragment.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.CommWebViewFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis_comm_webview")
public class CommWebViewActivity extends DefaultFragmentActivity {

    protected CommWebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created once and reused, so onKeyDown acts on the same instance that was
        // shown.
        if (fragment == null) {
            fragment = new CommWebViewFragment();
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK，交给fragment处理
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.onBackPressed();
            // For BACK, super.onKeyDown is never reached, so the activity's own back handling is
            // skipped and the fragment decides what happens.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
