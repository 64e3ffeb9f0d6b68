/*
 * Provides a base for overlay views added straight to the WindowManager instead of inside an
 * Activity. A subclass inflates its root through inflate(), normally in create(), which the
 * constructor calls. show() builds layout params from the view mode, the gravity and the x/y
 * offsets, then adds the view once. Later show() and toggleVisibility() calls only switch
 * visibility until remove() detaches it. show() and remove() are synchronized on the instance,
 * while hide, gone and toggleVisibility are not. A failed add is reported to the subclass through
 * onAddWindowFailed. postUiThread and getHandler route work to the main looper, and remove() also
 * clears that handler's queue.
 */
package com.privobex.fawjf.ids.widget.floatView;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.rom.FloatWindowManager;

/**
 * 描述 抽象公共的悬浮窗
 * <p>
 */

public abstract class AbsBaseFloatView {
    public static final String TAG = "FloatView";
    /**
     * 全屏并且可触摸
     */
    protected static final int FULLSCREEN_TOUCHABLE = 0X01;
    /**
     * 全屏但不可触摸
     */
    protected static final int FULLSCREEN_NOT_TOUCHABLE = 0X02;
    /**
     * 包裹内容并可被触摸
     */
    protected static final int WRAP_CONTENT_TOUCHABLE = 0X03;
    /**
     * 包裹内容但不可被触摸
     */
    protected static final int WRAP_CONTENT_NOT_TOUCHABLE = 0X04;
    /**
     * Root view placed in the window; subclasses set it through inflate(), and show() throws while
     * it is null.
     */
    protected View mInflate;
    /**
     * window窗体管理者
     */
    protected WindowManager mWindowManager;
    /**
     * 窗体布局配置参数
     */
    protected WindowManager.LayoutParams mLayoutParams;
    /**
     * 悬浮跳出的坐标
     */
    protected int mGravity = Gravity.CENTER, mAddX = 0, mAddY = 0;
    /**
     * 适用于什么场景{@link #FULLSCREEN_TOUCHABLE} , {@link #FULLSCREEN_NOT_TOUCHABLE}
     * * {@link #WRAP_CONTENT_TOUCHABLE} , {@link #WRAP_CONTENT_NOT_TOUCHABLE}
     */
    protected int mViewMode = WRAP_CONTENT_NOT_TOUCHABLE;
    /**
     * 上下文对象
     */
    protected Context mContext;
    /**
     * 隐藏的时候，是真的隐藏还是设置gone
     */
    private boolean mInvisibleNeed = false;
    /**
     * 是否需要获得焦点
     */
    private boolean mRequestFocus = false;
    /**
     * 是否已添加到窗体
     */
    private boolean mAdded;
    /**
     * 处理请求
     */
    protected Handler mHandler;
    public AbsBaseFloatView(Context ct){
        mContext = CommonUtils.getAppContext(ct);
        // create() runs inside this constructor, so a subclass override runs before the subclass's
        // own field initializers. It must call super.create() to get mWindowManager.
        create(mContext);
    }

    /**
     * 设置重复调用show方法，view消失时使用隐藏invisible还是隐藏gone
     *
     * @param invisibleNeed true：不可见 false:消失
     */
    public void setInvisibleNeed(boolean invisibleNeed) {
        mInvisibleNeed = invisibleNeed;
    }

    /**
     * 设置改view需要获得焦点
     *
     * @param on true：获得
     */
    public void requestFocus(boolean on) {
        mRequestFocus = on;
    }

    /**
     * 初始化,子类需要初始化的内容写在这里
     */
    public void create(Context ct){
        if (ct != null) {
            mWindowManager = ((WindowManager) ct.getSystemService(Context.WINDOW_SERVICE));
        }
    }

    public synchronized AbsBaseFloatView show() {
        if (null == mInflate) {
            throw new IllegalStateException("FloatView can not be null");
        }
        // The view is already in the window, so only its visibility is restored and the layout
        // params are not rebuilt.
        if (mAdded) {
            mInflate.setVisibility(View.VISIBLE);
            return this;
        }
        getLayoutParam(mViewMode);
        mInflate.setVisibility(View.VISIBLE);
        try {
            //设置弹窗位置
            mLayoutParams.x = mAddX;
            mLayoutParams.y = mAddY;
            mWindowManager.addView(mInflate, mLayoutParams);
            mAdded = true;
        } catch (Exception e) {
            Log.e(TAG, "添加悬浮窗失败！！！！！！请检查悬浮窗权限");
            // mAdded stays false, so the next show() tries addView again.
            onAddWindowFailed(e);
        }
        return this;
    }

    public void hide() {
        if (null != mInflate) {
            mInflate.setVisibility(View.INVISIBLE);
        }
    }

    public void gone() {
        if (null != mInflate) {
            mInflate.setVisibility(View.GONE);
        }
    }

    public synchronized void remove() {
        // The view is detached while it is added, whether it is VISIBLE, hidden or gone.
        if (mAdded || isVisibility()) {
            if (null != mInflate && null != mWindowManager) {
                // isAttachedToWindow exists from KITKAT on. Below that, or when the view is not
                // attached, mAdded keeps its value and the view is only set GONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mInflate.isAttachedToWindow()) {
                    mWindowManager.removeView(mInflate);
                    mAdded = false;
                }
            }
            gone();
        }
        if (null != mHandler) {
            // Pending posts from postUiThread are dropped even when nothing was added.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    protected abstract void onAddWindowFailed(Exception e);

    protected View inflate(int layoutId) {
        mInflate = View.inflate(mContext, layoutId, null);
        return mInflate;
    }

    protected void postUiThread(Runnable run) {
        // On the main thread the runnable runs at once; from any other thread it is queued on the
        // main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getHandler().post(run);
        } else {
            run.run();
        }
    }

    public Handler getHandler() {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    protected <T extends View> T findView(int id) {
        return null != mInflate ? mInflate.findViewById(id) : null;
    }

    protected int dp2px(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    protected void getLayoutParam(int viewMode) {
        // Each mode maps to a (fullscreen, touchable) pair for FloatWindowManager.
        if (viewMode == FULLSCREEN_TOUCHABLE) {
            mLayoutParams = FloatWindowManager.getFloatLayoutParam(true, true);
        } else if (viewMode == FULLSCREEN_NOT_TOUCHABLE) {
            mLayoutParams = FloatWindowManager.getFloatLayoutParam(true, false);
        } else if (viewMode == WRAP_CONTENT_NOT_TOUCHABLE) {
            mLayoutParams = FloatWindowManager.getFloatLayoutParam(false, false);
        } else if (viewMode == WRAP_CONTENT_TOUCHABLE) {
            mLayoutParams = FloatWindowManager.getFloatLayoutParam(false, true);
        }
        if (mRequestFocus) {
            // Clearing FLAG_NOT_FOCUSABLE lets the window take key input focus.
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // Gravity is set last, so it overrides whatever the helper put in the params.
        mLayoutParams.gravity = mGravity;
    }

    public boolean isVisibility() {
        // INVISIBLE and GONE both count as not visible.
        return null != mInflate && mInflate.getVisibility() == View.VISIBLE;
    }

    /**
     * view 的可见切换，有就隐藏，没有就显示
     */
    public void toggleVisibility() {
        if (null != mInflate) {
            if (isVisibility()) {
                // mInvisibleNeed picks INVISIBLE, which keeps the view's space, or GONE.
                if (mInvisibleNeed) {
                    hide();
                } else {
                    gone();
                }
            } else {
                // show() re-adds the view if it was never added or was removed.
                show();
            }
        }
    }
}
