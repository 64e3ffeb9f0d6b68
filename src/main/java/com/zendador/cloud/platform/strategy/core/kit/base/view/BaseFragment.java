/*
 * Base fragment for presenter-driven screens. It wraps the inherited presenter factory so
 * presenters receive the host activity, inflates the layout a subclass names, and calls onDisplay
 * once, a delay after the first resume. onViewCreated and onDestroy do their real work in static
 * body methods, run through DetectionReminderAspect's around advice by closures that carry the
 * fragment and a join point. On resume it registers for a FinishActivityEvent that dismisses
 * progress and destroys the factory. onDestroy cancels the display timer, destroys the factory and
 * drops that registration.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.nucleus.view.NucleusSupportFragment;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseFragment<P extends BasePresenter> extends NucleusSupportFragment<P> implements IBaseView {
    /**
     * Default milliseconds between the first resume and onDisplay.
     */
    protected static final long DISPLAY_DELAY = 500L;
    /**
     * Built once in the static initializer and shared by all instances when they make join points.
     */
    private static JoinPoint.StaticPart viewCreatedPart = null;
    private static JoinPoint.StaticPart destroyPart = null;
    private ContextPresenterFactoryImpl<P> presenterFactory;
    private FinishActivityEvent finishEvent;
    private Disposable disposable;
    /**
     * Guards the display timer. It is cleared only by resetDisplay, which onDestroyBody calls.
     */
    private boolean isDisplayed = false;

    static {
        initJoinPoints();
    }

    // Static join point descriptions used by DetectionReminderAspect
    private static void initJoinPoints() {
        // The signatures describe onViewCreated(View, Bundle) and onDestroy(), so the aspect sees
        // the join points as executions of those methods.
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        viewCreatedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewCreated",
                        "com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment",
                        "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 102);
        destroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment", "", "", "", "void"), 182);
    }

    public BaseFragment() {
        super();
        // Sets the inherited TAG to the runtime subclass's simple name before the first log line
        // uses it.
        TAG = this.getClass().getSimpleName();
        log("constructor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the wrapper holding the activity context is in place
        // before the parent can ask it for a presenter.
        initPresenterFactory();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in mView so findViewById and onViewCreatedBody can reach the root.
        // Passing false for attachToRoot leaves adding it to the container to the fragment
        // manager.
        mView = inflater.inflate(getLayoutId(), container, false);

        return mView;
    }

    static final void onViewCreatedBody(BaseFragment fragment, View view, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The parent's onViewCreated runs first. The subclass hook then receives the stored mView
        // rather than the view argument.
        fragment.superOnViewCreated(view, savedInstanceState);
        fragment.onViewCreated(fragment.mView);
    }

    // Runs onViewCreatedBody through the DetectionReminderAspect around advice
    @SuppressWarnings("MissingSuperCall")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(viewCreatedPart, this, this, view, savedInstanceState);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, view, savedInstanceState, joinPoint};
            // The advice decides whether the closure runs. If it never proceeds, neither the
            // parent's onViewCreated nor the subclass hook is called.
            aspect.onViewCreated(new BaseFragment$ViewCreatedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice or body throws unchanged, checked exceptions included.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Looks the id up in this fragment's inflated root (the fragment's view once attached); null
     * before the view exists or when the id is not in it.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View root = mView != null ? mView : getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens once per instance, on the first resume where isNeedFinishEvent is
        // true.
        if (isNeedFinishEvent()) {
            if (finishEvent == null) {
                (finishEvent = FinishActivityEvent.create()).unregister(this);
                finishEvent.register(this, aVoid -> {
                    // Progress is dismissed before the factory that owns the UiHelper is
                    // destroyed. In the reverse order, getUiHelper would return a fresh helper
                    // with a null context.
                    getUiHelper().dismissProgress();
                    destroyPresenterFactory();
                });
            }
        }
        // onDisplay fires once on the main thread, onSetDisplayDelay() ms after the first resume. Later
        // resumes do nothing until resetDisplay.
        if (!isDisplayed) {
            isDisplayed = true;
            // Example: with the default 500 ms, onDisplay runs half a second after the first
            // onResume. If the fragment is destroyed first, resetDisplay disposes the timer and
            // onDisplay never runs.
            disposable = ObservableHelper.timer(onSetDisplayDelay(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                                onDisplay();
                            }
                    );
        }
    }

    protected boolean isDisplayed() {
        return isDisplayed;
    }

    protected void resetDisplay() {
        // Clearing the flag lets the next onResume start a new timer and call onDisplay again.
        isDisplayed = false;
        if (disposable != null) {
            if (!disposable.isDisposed()) disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The child manager field is cleared only when FragmentManagerImpl cannot be loaded. A
        // failure to find or set that field is rethrown as a RuntimeException.
        boolean isDir = true;
        try {
            Class.forName("androidx.fragment.app.FragmentManagerImpl");
        } catch (ClassNotFoundException e) {
            isDir = false;
        }
        if (!isDir) {
            try {
                Class cls = Fragment.class;
                Field childFieldManager = cls.getDeclaredField("mChildFragmentManager");
                childFieldManager.setAccessible(true);
                childFieldManager.set(this, null);

            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static final void onDestroyBody(BaseFragment fragment, JoinPoint joinPoint) {
        // Runs in this order: the parent's onDestroy, then the display timer, then the factory,
        // and last the finish-event registration.
        fragment.superOnDestroy();
        fragment.resetDisplay();
        fragment.destroyPresenterFactory();
        // Null when isNeedFinishEvent returned false or the fragment never resumed.
        if (fragment.finishEvent != null) {
            fragment.finishEvent.unregister(fragment);
            fragment.finishEvent = null;
        }
    }

    // Runs onDestroyBody through the DetectionReminderAspect around advice
    @SuppressWarnings("MissingSuperCall")
    @Override
    public void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(destroyPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.onDestroy(new BaseFragment$DestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Override to change the onDisplay delay in milliseconds. It is read once, when the timer
     * starts on the first resume.
     */
    protected long onSetDisplayDelay() {
        return DISPLAY_DELAY;
    }

    @Override
    protected int getLayoutId() {
        // The parent's layout hook delegates to the subclass's onBindLayoutId, whose result
        // onCreateView inflates.
        return onBindLayoutId();
    }

    protected void log(String message) {
        Logger.v("[%1s] %2s", TAG, message);
    }

    protected void initPresenterFactory() {
        // Calls super.getPresenterFactory to get the parent's own factory, because this class's
        // override would return the still-null wrapper.
        setPresenterFactory(presenterFactory = ContextPresenterFactoryImpl.create(super.gainActivity(), super.getPresenterFactory()));
    }

    protected void destroyPresenterFactory() {
        Activity activity = this.gainActivity();
        // Skipped with no attached activity; the factory and its UiHelper are then kept. A
        // configuration change destroys them too, as the fragment goes with its activity.
        if (activity != null && presenterFactory != null) {
            presenterFactory.destroy();
            presenterFactory = null;
        }
    }

    @Override
    public ContextPresenterFactoryImpl<P> getPresenterFactory() {
        return presenterFactory;
    }

    @Override
    public UiHelper getUiHelper() {
        ContextPresenterFactoryImpl<P> factory = getPresenterFactory();
        // Without a wrapper, each call returns a new UiHelper with no context, so after
        // destroyPresenterFactory two calls give two different helpers.
        return factory == null ? new UiHelper(null) : factory.provideUiHelper();
    }

    protected void hideSoftInput() {
        DeviceManager.hideSoftInput(this.gainActivity());
    }

    protected void onBackPressed() {
        // Does nothing when the fragment has no activity.
        if (this.gainActivity() != null) this.gainActivity().onBackPressed();
    }

    public void executeBackPressed() {
        if (this.gainActivity() != null) {
            // The activity is checked on the calling thread before posting, and onBackPressed
            // checks again when it runs, since the activity may be gone by then.
            UiHandler.runOnUiThread(this::onBackPressed);
        }
    }

    protected abstract int onBindLayoutId();

    protected abstract void onViewCreated(View view);

    protected abstract void onDisplay();

    @Override
    @Deprecated
    protected final void initViews() {
    }

    public boolean isNeedFinishEvent() {
        return true;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves as it is. The declared RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    private void superOnViewCreated(View view, Bundle savedInstanceState) {
        // Gives the static body access to the parent's onViewCreated, which this class's override
        // replaces.
        super.onViewCreated(view, savedInstanceState);
    }

    private void superOnDestroy() {
        super.onDestroy();
    }

}
