/*
 * Router target "knowledge_query" that shows a KnowledgeInfoQueryFragment, created once and
 * reused, and returns true for the base class's system-bar setting.
 */
package com.privobex.fawjf.sdk.ui.activities.knowledge;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.knowledge.KnowledgeInfoQueryFragment;

@RouterName("knowledge_query")
public class KnowledgeInfoQueryActivity extends DefaultFragmentActivity {

    protected Fragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Reuses the existing instance so repeated calls return the same fragment.
        if (fragment == null) {
            fragment = new KnowledgeInfoQueryFragment();
        }
        return fragment;
    }

    @Override
    protected boolean isConfigSystemBarColor() {
        return true;
    }
}
