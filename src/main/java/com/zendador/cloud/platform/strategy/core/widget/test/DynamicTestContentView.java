/*
 * A content view for one dynamic test item. A holder gives it a DynamicInfoEntity through display,
 * and later gives it parameters, progress and results. Each setter posts its hook to the view's
 * message queue with zero delay, so the hook runs on the UI thread after the current call returns,
 * in the order the calls were made. Subclasses draw in onDisplay and report back through execute
 * and callback. Both listeners are optional, and with no listener set those calls do nothing.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

/**
 * The type parameters fix the payloads of setParams, setNotification and setResult. Progress must
 * carry a statusCode, and Result must be an ExecuteResult.
 */
public abstract class DynamicTestContentView<Params, Progress extends UpdateProgressInfoEntity, Result extends DynamicTestContentView.ExecuteResult> extends LinearLayout {

    /**
     * Set by display and null before it.
     */
    protected DynamicTestViewHolder mViewHolder;
    private DynamicInfoEntity mDynamicInfo;
    private OnExecuteListener mOnExecuteListener;
    private OnNotificationCallback mOnNotificationCallback;

    public DynamicTestContentView(Context context) {
        super(context);
    }

    public DynamicTestContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTestContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The info and holder are stored at once, so getDynamicInfo returns the new info right away,
     * while onDisplay runs only when the posted task is taken from the queue.
     */
    public void display(final DynamicTestViewHolder viewHolder, final DynamicInfoEntity dynamicInfo) {
        mDynamicInfo = dynamicInfo;
        mViewHolder = viewHolder;

        postDelayed(new Runnable(){
            public void run(){
                onDisplay(dynamicInfo);
            }
        }, 0);
    }

    public void setParams(final Params params) {
        postDelayed(new Runnable(){
            public void run(){
                onUpdateParams(params);
            }
        }, 0);
    }

    public void setNotification(final Progress progress) {
        postDelayed(new Runnable(){
            public void run(){
                onUpdateProgress(progress);
            }
        }, 0);
    }

    public void setResult(final Result result) {
        postDelayed(new Runnable(){
            public void run(){
                onUpdateResult(result);
            }
        }, 0);
    }

    /**
     * Declared to throw VerifyException so overrides may check input first. This version just
     * returns the stored info, which is null before display.
     */
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        return mDynamicInfo;
    }

    public void setOnExecuteListener(OnExecuteListener l) {
        mOnExecuteListener = l;
    }

    public void setOnNotificationCallback(OnNotificationCallback onNotificationCallback) {
        this.mOnNotificationCallback = onNotificationCallback;
    }

    protected abstract void onDisplay(DynamicInfoEntity dynamicInfo);

    protected void onUpdateParams(final Params params) {

    }

    /**
     * Status codes 3, 4 and 6 go to showMessage, and every other code is ignored by default. A
     * null progress throws here.
     */
    protected void onUpdateProgress(Progress progress) {
        int statusCode = progress.statusCode;
        switch(statusCode) {
            case 3:
            case 4:
            case 6:
                showMessage(progress);
                break;
        }
    }

    protected void onUpdateResult(Result result) {

    }

    /**
     * The posted task reads getDynamicInfo when it runs, so the listener gets the info current at
     * that moment. A VerifyException is only printed, and the listener is then not called.
     */
    protected void execute() {
        if (mOnExecuteListener != null) {
            postDelayed(new Runnable(){
                public void run(){
                    try {
                        mOnExecuteListener.onExecute(getDynamicInfo());
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        e.printStackTrace();
                    }
                }
            }, 0);
        }
    }

    protected void callback(final int action, final String input) {
        if (mOnNotificationCallback != null) {
            postDelayed(new Runnable(){
                public void run(){
                    mOnNotificationCallback.onCallback(action, input);
                }
            }, 0);
        }
    }

    protected void showMessage(final Progress progress) {
        if (mOnNotificationCallback != null) {
            postDelayed(new Runnable(){
                public void run(){
                    mOnNotificationCallback.showMessage(progress);
                }
            }, 0);
        }
    }

    protected boolean isMaster() {
        return CommonUtils.isMaster();
    }

    /**
     * The two-argument onCallback forwards with isDismissNotification true. The three-argument
     * form does nothing unless overridden, and showMessage must be implemented.
     */
    public abstract static class OnNotificationCallback {


        public void onCallback(int action, String input) {
            onCallback(action, input, true);
        }

        public void onCallback(int action, String input, boolean isDismissNotification) {
        }

        /**
         * 显示Notification消息
         *
         * @param progress
         */
        public abstract void showMessage(UpdateProgressInfoEntity progress);
    }

    public interface OnExecuteListener {
        void onExecute(DynamicInfoEntity info);
    }

    /**
     * The two-argument constructor leaves data null.
     */
    public static class ExecuteResult<T> {
        public boolean isSuccessful;
        public String message;
        public T data;

        public ExecuteResult(boolean isSuccessful, String message) {
            this.isSuccessful = isSuccessful;
            this.message = message;
        }

        public ExecuteResult(boolean isSuccessful, String message, T data) {
            this.isSuccessful = isSuccessful;
            this.message = message;
            this.data = data;
        }
    }
}
