/*
 * Shows one fragment at a time in a single container of this activity's layout. A subclass
 * supplies the first fragment through onProvideFragment, and push or replace swap it later. The
 * layout is set first because every transaction targets its container.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

public abstract class BaseFragmentActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_fragment);
        // Adds a fragment only on a fresh start, since a recreated activity gets its previous
        // fragment restored by the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = onProvideFragment();
            // A null fragment leaves the container empty.
            if (fragment==null){
                return;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.base_fragment_container, fragment)
                    .commit();
        }
    }

    protected void push(Fragment fragment){
        // The back stack entry lets Back return to the fragment being replaced.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.base_fragment_container,fragment)
                .commit();
    }

    protected void replace(Fragment fragment){
        // A null name with the inclusive flag pops every back stack entry, so Back cannot return
        // to earlier pushed fragments.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.base_fragment_container,fragment).commit();
    }

    protected abstract Fragment onProvideFragment();

}
