/*
 * Frame layout base that hands NucleusLayout a presenter factory bound to the view's context, and
 * tears that factory down when the view detaches or when the shared FinishActivityEvent fires.
 * Each constructor builds the factory right after the superclass constructor, so it exists before
 * the view is attached. onAttachedToWindow subscribes to the event, and onDetachedFromWindow
 * destroys the factory and unsubscribes. Subclasses get their UiHelper from the factory while it
 * lives.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.nucleus.view.NucleusLayout;

public abstract class BaseFrameLayout<P extends BasePresenter> extends NucleusLayout<P> {

    private FinishActivityEvent finishEvent;
    private ContextPresenterFactoryImpl<P> presenterFactory;

    public BaseFrameLayout(Context context) {
        super(context);
        initPresenterFactory();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenterFactory();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenterFactory();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops repeated attach calls from registering twice. The listener hides
        // any progress UI and releases the factory when the event is sent, even if the view is
        // still attached.
        if (isNeedFinishEvent() && finishEvent == null) {
            finishEvent = FinishActivityEvent.get();
            finishEvent.register(this, aVoid -> {
                getUiHelper().dismissProgress();
                destroyPresenterFactory();
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyPresenterFactory();
        if (finishEvent != null) {
            finishEvent.unregister(this);
            finishEvent = null;
        }
    }

    public UiHelper getUiHelper() {
        // Once the factory has been destroyed and nulled, callers get a fresh UiHelper built with
        // null instead of a null reference.
        return presenterFactory == null ? new UiHelper(null) : presenterFactory.provideUiHelper();
    }

    protected void initPresenterFactory() {
        presenterFactory = ContextPresenterFactoryImpl.create(getContext(), getPresenterFactory());
        setPresenterFactory(presenterFactory);
    }

    protected void destroyPresenterFactory() {
        Activity activity = getActivity();
        // Skipped when no activity is found. A configuration change destroys it too, as the view
        // goes with its activity.
        if (activity != null && presenterFactory != null) {
            presenterFactory.destroy();
            presenterFactory = null;
        }
    }

    public boolean isNeedFinishEvent() {
        return true;
    }

}
