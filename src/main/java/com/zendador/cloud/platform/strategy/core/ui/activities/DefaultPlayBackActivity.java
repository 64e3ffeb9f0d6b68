/*
 * Hosts the play-back fragment and turns the back key into page navigation inside that fragment's
 * web view, driven by JavaScript calls.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.ui.fragments.DefaultPlayBackFragment;

@RouterName("app$play_back")
public class DefaultPlayBackActivity extends DefaultFragmentActivity {
    /**
     * Created lazily in onProvideFragment and reused by onKeyDown.
     */
    private DefaultPlayBackFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment) {
            fragment = new DefaultPlayBackFragment();
        }

        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.webView != null) {
                // This first asks the page to go back one step. If the web view's current URL
                // equals the fragment's play-back path, it also asks the page to go to its home
                // page.
                fragment.webView.loadUrl("javascript:backLastPage()");
                String targetUrl = fragment.webView.getUrl();
                if (!TextUtils.isEmpty(targetUrl) && fragment.getPlayBackPath().equals(targetUrl)) {
                    fragment.webView.loadUrl("javascript:backHomePage()");
                }
            }
            // Back returns false without calling super, so the default back handling never runs.
            // Every other key goes to super for default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
