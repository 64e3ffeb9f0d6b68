/*
 * Router target "repository$home_page" that shows a KnowledgeMenuFragment, created once and
 * reused, and returns true for the base class's system-bar setting.
 */
package com.privobex.fawjf.sdk.ui.activities.knowledge;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.knowledge.KnowledgeMenuFragment;

@RouterName("repository$home_page")
public class KnowledgeMenuActivity extends DefaultFragmentActivity {

    /**
     * Typed as the concrete fragment class, though onProvideFragment returns it as a plain
     * Fragment.
     */
    protected KnowledgeMenuFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new KnowledgeMenuFragment();
        }
        return fragment;
    }

    @Override
    protected boolean isConfigSystemBarColor() {
        return true;
    }
}
