/*
 * Hosts a presenter in a FrameLayout through a PresenterLifecycleDelegate. Attaching to a window
 * hands the presenter this layout; detaching takes it away and destroys the presenter unless the
 * activity is changing configuration. The saved state is a Bundle holding both the presenter's
 * state and FrameLayout's own.
 */
package com.zendador.nucleus.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.factory.ReflectionPresenterFactory;
import com.zendador.nucleus.presenter.Presenter;

/**
 * FrameLayout whose presenter, named by its @RequiresPresenter or given by
 * {@link #setPresenterFactory(PresenterFactory)}, has the view while the layout is attached to a
 * window.
 */
public class NucleusLayout<P extends Presenter> extends FrameLayout {

    private static final String PARENT_STATE_KEY = "parent_state";
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    public NucleusLayout(Context context) {
        super(context);
    }

    public NucleusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NucleusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    /**
     * The activity the layout lives in, or null.
     */
    public Activity getActivity() {
        Context context = getContext();
        // Walks down ContextWrapper base contexts until an Activity turns up. A context that is
        // neither stops the loop and yields null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // This call creates the presenter if needed and keeps it under an id, so the layout
        // recreated in the new activity gets the same instance.
        bundle.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
        bundle.putParcelable(PARENT_STATE_KEY, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast holds for the Bundle built in onSaveInstanceState. FrameLayout gets its own
        // state back from the inner key before the presenter state is handed on.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(PARENT_STATE_KEY));
        presenterDelegate.onRestoreInstanceState(bundle.getBundle(PRESENTER_STATE_KEY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isInEditMode is true in the layout editor, where no presenter is created or attached.
        if (!isInEditMode()) {
            presenterDelegate.onResume(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenterDelegate.onDropView();
        Activity activity = getActivity();
        // With no activity, or one not changing configuration, each detach ends the presenter, so
        // a layout attached again gets a new one from the factory.
        presenterDelegate.onDestroy(activity == null || !activity.isChangingConfigurations());
    }
}
