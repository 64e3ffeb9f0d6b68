/*
 * Hosts a single expert-user-list fragment and closes itself when the remote-finish event fires.
 * The fragment is created lazily and kept for reuse, and back presses go to it whenever it exists.
 */
package com.privobex.fawjf.sdk.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.privobex.fawjf.sdk.framework.mvp.view.ExpertUserListFragment;

@RouterName(value = {"detection$remote", "user$expert_list"})
@UmengPageTrace
public class ExpertUserListActivity extends DefaultFragmentActivity {

    protected ExpertUserListFragment fragment;

    @Override
    protected void registerEvent() {
        super.registerEvent();
        RemoteActivityFinishEvent event = RemoteActivityFinishEvent.getInstance();
        // Drops any earlier registration for this activity before adding the new one.
        event.unregister(this);
        event.register(this, data -> super.finish());
    }

    @Override
    protected Fragment onProvideFragment() {
        // Built on the first call and returned unchanged afterwards, so the back handler below
        // talks to the same instance the screen shows.
        if (fragment == null) {
            fragment = new ExpertUserListFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // When the fragment exists, its onBack decides what happens; default back handling runs
        // only while no fragment has been provided.
        if (fragment != null) {
            fragment.onBack();
        } else {
            super.onBackPressed();
        }
    }
}
