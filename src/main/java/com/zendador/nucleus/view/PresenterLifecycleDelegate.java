package com.zendador.nucleus.view;

import android.os.Bundle;

import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.presenter.Presenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the presenter of a view from the view's lifecycle: creates it on first use (restoring
 * its saved state), gives it the view on resume, takes the view away on pause and destroys it when
 * the view ends for good. A presenter outlives a configuration change: its saved state carries
 * an id under which it stays kept until the new view picks it up.
 */
public final class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String PRESENTER_KEY = "presenter";
    private static final String PRESENTER_ID_KEY = "presenter_id";
    private static final Map<String, Presenter> KEPT = new HashMap<>();
    private static int nextId;

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle bundle;
    private String id;
    private boolean presenterHasView;

    public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        if (presenter != null) {
            throw new IllegalArgumentException("setPresenterFactory() should be called before onResume()");
        }
        this.presenterFactory = presenterFactory;
    }

    /**
     * The presenter, created (or taken back after a configuration change) on the first call; null
     * without a factory.
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenterFactory != null && presenter == null) {
            if (bundle != null) {
                synchronized (KEPT) {
                    presenter = (P) KEPT.remove(bundle.getString(PRESENTER_ID_KEY));
                }
            }
            if (presenter == null) {
                presenter = presenterFactory.createPresenter();
                if (presenter != null) {
                    presenter.create(bundle == null ? null : bundle.getBundle(PRESENTER_KEY));
                }
            }
            bundle = null;
        }
        return presenter;
    }

    /**
     * The state to restore the presenter from, saved by {@link #onSaveInstanceState()}.
     */
    public void onRestoreInstanceState(Bundle presenterState) {
        if (presenter != null) {
            throw new IllegalArgumentException("onRestoreInstanceState() should be called before onResume()");
        }
        this.bundle = presenterState;
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        getPresenter();
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            state.putBundle(PRESENTER_KEY, presenterState);
            synchronized (KEPT) {
                if (id == null) {
                    id = PresenterLifecycleDelegate.class.getName() + "#" + (nextId++) + "/" + System.nanoTime();
                }
                KEPT.put(id, presenter);
            }
            state.putString(PRESENTER_ID_KEY, id);
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    public void onResume(Object view) {
        getPresenter();
        if (presenter != null && !presenterHasView) {
            presenter.takeView(view);
            presenterHasView = true;
        }
    }

    public void onDropView() {
        if (presenter != null && presenterHasView) {
            presenter.dropView();
            presenterHasView = false;
        }
    }

    /**
     * Destroys the presenter when {@code isFinal}; otherwise it is kept for the view that comes
     * back after the configuration change.
     */
    public void onDestroy(boolean isFinal) {
        if (presenter != null && isFinal) {
            synchronized (KEPT) {
                if (id != null) {
                    KEPT.remove(id);
                }
            }
            presenter.destroy();
            presenter = null;
        }
    }
}
