/*
 * Router target for both "detection$remote" and "user$expert_list". It shows one
 * DefaultExpertUserListFragment and closes itself when RemoteActivityFinishEvent fires.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserListFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName(value = {
        "detection$remote",
        "user$expert_list"
})
@UmengPageTrace
public class DefaultExpertUserListActivity extends DefaultFragmentActivity {

    protected DefaultExpertUserListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created lazily and reused on later calls.
        if(fragment == null){
            fragment = new DefaultExpertUserListFragment();
        }
        return this.fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        RemoteActivityFinishEvent event = RemoteActivityFinishEvent.getInstance();
        // Any earlier registration for this activity is removed before registering, so calling
        // registerEvent again does not add a second listener.
        event.unregister(this);
        event.register(this, (nothing) -> {
            // The event payload is ignored; every firing finishes this activity through the base
            // class's finish.
            super.finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
