/*
 * Fragment base that delays building its content until the fragment is visible to the user, unless
 * the INTENT_BOOLEAN_LAZYLOAD argument turns lazy loading off. isInit records whether lazy
 * initialization has happened for the current view. onCreateView(Bundle), the aspect-wrapped
 * onViewCreated body and setUserVisibleHint may each set it, and onDestroyView clears it. Until
 * isInit is set, the lifecycle overrides do not forward to the *Lazy hooks.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description：懒加载Fragment
 *
 */

public abstract class LazyFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * 是否懒加载
     */
    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /**
     * 标志位，标志Fragment是否已经初始化完成。
     */
    private boolean isInit = false;
    /**
     * 标志位，fragment是否resume
     */
    private boolean isResumed = false;
    /**
     * 标识fragment是否已经start
     */
    private boolean isStart = false;
    /**
     * 是否进行懒加载
     */
    private boolean isLazyLoad = true;
    private final static int VISIBLE_STATE_NOTSET = -1;
    private final static int VISIBLE_STATE_GONE = 0;
    private final static int VISIBLE_STATE_VISIABLE = 1;
    /**
     * Visibility hint saved by setUserVisibleHint. NOTSET means no hint has arrived yet, so
     * onCreateView falls back to getUserVisibleHint().
     */
    private int isVisibleToUserState = VISIBLE_STATE_NOTSET;

    /**
     * Kept so that setUserVisibleHint can pass the same bundle to onCreateViewLazy when
     * initialization happens later.
     */
    private Bundle savedInstanceState;
    /**
     * Pending display timer, disposed in onDestroyView so that onDisplayLazy cannot run after the
     * view is gone.
     */
    private Disposable displayTimer;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LazyFragment.java", LazyFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewCreated",
                        "com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment",
                        "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 121);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewCreated",
                        "com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment", "android.view.View", "view", "",
                        "void"), 132);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        onCreateView(savedInstanceState);

        // Returns mView instead of the superclass result, so the view held by the base class is
        // the one shown.
        return mView;
    }

    /**
     * 返回 onCreateView 中创建的视图
     */
    protected View getCreatedView() {
        return mView;
    }

    /**
     * 简单的懒加载
     */
    static final void onViewCreated_aroundBody0(LazyFragment fragment, View view, Bundle savedInstanceState, JoinPoint point) {
        // Example: with lazy loading off, onCreateView sets isInit; if getView() was still null at
        // that point, this is where onCreateViewLazy runs.
        if (fragment.isInit && (!fragment.isLazyLoad || fragment.getUserVisibleHint())) {
            fragment.onCreateViewLazy(savedInstanceState);
        }
    }

    @Override
    @Deprecated
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view, savedInstanceState);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, view, savedInstanceState, point};
            aspect.onViewCreated(new LazyFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void onViewCreated_aroundBody2(LazyFragment fragment, View view, JoinPoint point) {
    }

    @Override
    @Deprecated
    protected void onViewCreated(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, view);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.onViewCreated(new LazyFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @Deprecated
    public void onStart() {
        super.onStart();
        // isStart pairs start with stop: onFragmentStartLazy runs only if the fragment is not
        // already started and only while it is visible.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    /**
     * 覆写本方法，并返回 super.isDisplayed() && isResumed
     */
    @Override
    protected boolean isDisplayed() {
        return super.isDisplayed() && isResumed;
    }

    @Override
    protected void resetDisplay() {
        // Clearing isResumed lets the next onResume call onResumeLazy again. onPause does not
        // clear it, so a pause followed by a resume repeats onResumeLazy only after resetDisplay.
        this.isResumed = false;
        super.resetDisplay();
    }

    @Override
    @Deprecated
    public void onResume() {
        super.onResume();
        if (isInit && !this.isResumed) {
            this.isResumed = true;
            onResumeLazy();
        }

    }

    @Override
    @Deprecated
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    @Deprecated
    public void onStop() {
        super.onStop();
        // Mirrors onStart: a stop is delivered once per start, and only while the fragment is
        // visible.
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    @Deprecated
    public void onDestroyView() {
        if (displayTimer != null) {
            displayTimer.dispose();
            displayTimer = null;
        }

        super.onDestroyView();
        if (isInit) {
            // isInit is cleared so that a newly created view goes through lazy initialization
            // again.
            this.isInit = false;
            onDestroyViewLazy();

        }
    }

    protected void onCreateView(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument overrides the default of true; when there are no arguments, lazy
            // loading stays on.
            this.isLazyLoad = arguments.getBoolean(INTENT_BOOLEAN_LAZYLOAD, this.isLazyLoad);
        }

        boolean isVisibleToUser;
        // Example: if setUserVisibleHint(false) arrived before the view was built, the state is
        // GONE and isVisibleToUser is false. A lazy fragment then stays uninitialized until the
        // hint turns true.
        if (isVisibleToUserState == VISIBLE_STATE_NOTSET){
            isVisibleToUser = getUserVisibleHint();
        } else {
            isVisibleToUser = (isVisibleToUserState == VISIBLE_STATE_VISIABLE);
        }

        // When the fragment is visible under lazy loading, or always when lazy loading is off,
        // isInit is set even if getView() is still null. The content build is then left to the
        // onViewCreated path.
        if (isLazyLoad) {
            if (isVisibleToUser && !isInit) {
                isInit = true;

                if (getView() != null) {
                    onCreateViewLazy(savedInstanceState);
                }
            }
        }


        // 如果不是懒加载
        else {
            isInit = true;
            if (getView() != null) {
                onCreateViewLazy(savedInstanceState);
            }
        }
    }

    /**
     * 记录可见状态，并在可见时触发懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleToUserState = (isVisibleToUser ? VISIBLE_STATE_VISIABLE : VISIBLE_STATE_GONE);

        // Late initialization: the first true hint that arrives once the view exists builds the
        // content and resumes it, because onResume already ran while isInit was false and skipped
        // the hook.
        if (isVisibleToUser && !isInit && mView != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            this.isResumed = true;
            onResumeLazy();
        }

        // This also runs right after the late initialization above, so a first show calls
        // onCreateViewLazy, onResumeLazy and onFragmentStartLazy in that order. A false hint calls
        // stop without checking isStart.
        if (isInit && mView != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }

    }

    @Override
    @Deprecated
    protected void onDisplay() {
    }

    protected void onResumeLazy() {
        // Each call assigns a new timer to displayTimer. onDisplayLazy then runs on the main
        // thread unless onDestroyView disposes the timer first.
        displayTimer = ObservableHelper.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onDisplayLazy());
    }

    /**
     * 与onViewCreated()的区别在于：
     * 只有在Fragment被显示给用户时，才会去调用该方法
     */
    protected abstract void onCreateViewLazy(Bundle savedInstanceState);

    /**
     * 在 onResumeLazy() 之后延时 500 毫秒于主线程调用
     */
    protected abstract void onDisplayLazy();

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
