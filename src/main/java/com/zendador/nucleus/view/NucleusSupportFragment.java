/*
 * Keeps the fragment's presenter in step with its lifecycle through a PresenterLifecycleDelegate.
 * The presenter is restored before super.onCreate, saved into the fragment's state, handed the
 * fragment on resume and released on pause. It is destroyed only when there is no activity or the
 * activity is not changing configuration, so the fragment recreated after a rotation takes the
 * kept presenter back.
 */
package com.zendador.nucleus.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.base.app.BaseFragment;
import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.factory.ReflectionPresenterFactory;
import com.zendador.nucleus.presenter.Presenter;

/**
 * Fragment whose presenter, named by its @RequiresPresenter or given by
 * {@link #setPresenterFactory(PresenterFactory)}, follows its lifecycle. Its view is inflated from
 * {@link #getLayoutId()} and set up by {@link #initViews()}.
 */
public abstract class NucleusSupportFragment<P extends Presenter> extends BaseFragment {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    protected String TAG = getClass().getSimpleName();
    protected View mView;
    /**
     * Remembered in onAttach, so gainActivity still answers when getActivity() returns null.
     */
    private Activity mActivity;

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

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * The activity the fragment is attached to, or the one it was last attached to.
     */
    public Activity gainActivity() {
        Activity activity = getActivity();
        return activity != null ? activity : mActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            // This must run before anything calls getPresenter, because once the presenter exists
            // the delegate throws on restore.
            presenterDelegate.onRestoreInstanceState(bundle.getBundle(PRESENTER_STATE_KEY));
        }
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment machinery. initViews runs after mView is set, so it can look up child views
        // there.
        mView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saving may create the presenter and keeps it under an id for the next fragment instance.
        bundle.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterDelegate.onDropView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = gainActivity();
        // A null activity counts as final, so the presenter is destroyed rather than left kept.
        presenterDelegate.onDestroy(activity == null || !activity.isChangingConfigurations());
    }
}
