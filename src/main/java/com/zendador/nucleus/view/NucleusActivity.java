/*
 * Ties a presenter to the activity through a PresenterLifecycleDelegate. Its state is restored and
 * saved under one key, the activity is handed over on resume and taken back on pause, and
 * destruction is final only outside a configuration change.
 */
package com.zendador.nucleus.view;

import android.os.Bundle;

import com.evvania.base.app.BaseFragmentActivity;

import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.factory.ReflectionPresenterFactory;
import com.zendador.nucleus.presenter.Presenter;

/**
 * BaseFragmentActivity whose presenter, named by its @RequiresPresenter or given by
 * {@link #setPresenterFactory(PresenterFactory)}, follows its lifecycle.
 */
public abstract class NucleusActivity<P extends Presenter> extends BaseFragmentActivity {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    /**
     * Replaces the factory; only before the presenter is created (before onResume).
     */
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // restored before super.onCreate, whose initCreate may already ask for the presenter
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This also creates the presenter if needed and keeps it under an id, so the recreated
        // activity takes the same instance back.
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterDelegate.onDropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // During a rotation this passes false, leaving the presenter kept for the next instance.
        presenterDelegate.onDestroy(!isChangingConfigurations());
    }
}
