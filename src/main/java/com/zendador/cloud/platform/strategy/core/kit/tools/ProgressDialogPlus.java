/*
 * Wraps an AlertDialog that shows a waiting message and, optionally, a percentage that counts up
 * on its own. The builder is set up at construction. The dialog is built on the first show() and
 * reused after that, so later show() calls only update its text. A timer drives the percentage
 * until setProgressValue() takes over with given values. dismiss() stops the timer and resets the
 * text and the mode, so the next show() starts from scratch.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendador.cloud.platform.strategy.core.kit.R;

import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 进度条对话框
 */
public final class ProgressDialogPlus {
    private final Context mContext;
    private final AlertDialog.Builder mBuilder;
    private Dialog mProgressDialog;

    /**
     * Subscription of the running auto-progress timer; it is null when no timer runs, so
     * disposeProgressTimer() can be called at any time.
     */
    private Disposable progressTimer;
    private boolean needRandomProgress = true;
    /**
     * True while the percentage is driven by the timer; setProgressValue() turns it off and
     * dismiss() turns it back on.
     */
    private boolean needProgressTimer = true;
    private int maxRandom = 30;
    private int maxProgressValue = 96;
    /**
     * Offset added to every timer tick. It is drawn only on tick 0, so when random start is off it
     * stays 0 or keeps the last value drawn.
     */
    private int randomProgress;

    private View mProgressView;
    private TextView mProgressMessage;
    private TextView mProgressValue;

    private ProgressDialogPlus(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context, R.style.StrategyTheme_Dialog_Alert);
    }

    private ProgressDialogPlus setupProgressView() {
        mProgressView = View.inflate(mContext, R.layout.widget_progress_view, null);
        mProgressMessage = mProgressView.findViewById(R.id.widget_progress_text_message);
        mProgressValue = mProgressView.findViewById(R.id.widget_progress_value);
        return setContentView(mProgressView);
    }

    /**
     * Inflates the built-in layout, so show() can write the message and the percentage into it.
     */
    public static ProgressDialogPlus create(Context context) {
        return new ProgressDialogPlus(context)
                .setupProgressView();
    }

    /**
     * With a caller's view, the message and percentage fields stay null, so show() only displays
     * the dialog and ignores its message argument.
     */
    public static ProgressDialogPlus create(Context context, View contentView) {
        return new ProgressDialogPlus(context)
                .setContentView(contentView);
    }

    public Context getContext() {
        return this.mContext;
    }

    public boolean isShowing() {
        return (null != this.mProgressDialog && this.mProgressDialog.isShowing());
    }

    public ProgressDialogPlus setContentView(View contentView) {
        mBuilder.setView(contentView);
        return this;
    }

    /**
     * 显示弹出框
     */
    public void show() {
        show(null);
    }

    /**
     * 显示弹出框
     */
    public void show(final CharSequence message) {
        // Built once and kept. The back key and touches outside cannot close it, so only dismiss()
        // does.
        if (mProgressDialog == null) {
            mProgressDialog = mBuilder.create();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        if (mProgressView != null && mProgressMessage != null) {

            String displayMessage;
            if (TextUtils.isEmpty(message)) {
                displayMessage = mContext.getString(R.string.label_dialog_waiting);
            } else {
                displayMessage = message.toString();
            }

            if (needProgressTimer) {

                if (mProgressValue != null && mProgressValue.getVisibility() == View.VISIBLE) {

                    // The timer restarts only when the message text changes, so calling show()
                    // again with the same message leaves a running count alone. This comparison
                    // must run before the new text is set further down.
                    if (!mProgressMessage.getText().toString().equals(displayMessage)) {
                        disposeProgressTimer();

                        progressTimer = ObservableHelper.interval(0L, 1L, TimeUnit.SECONDS)
                                .doOnNext(aLong -> {

                                    if (aLong == 0 && needRandomProgress) {
                                        randomProgress = initRandomProgress();
                                    }

                                    // Example: offset 20 and max 96 show 20%, 21% and so on up to
                                    // 95%; at tick 76 the value reaches 96, the timer stops, and
                                    // 95% stays on screen.
                                    Long progressValue = aLong + randomProgress;

                                    if (progressValue < Math.min(100, maxProgressValue)) {
                                        mProgressValue.setText(progressValue + "%");
                                    } else {
                                        disposeProgressTimer();
                                    }
                                }).subscribe();
                    }
                }
            } else {

                // With the timer off, an empty percentage is hidden so only the message shows.
                if (mProgressValue != null && TextUtils.isEmpty(mProgressValue.getText())) {
                    mProgressValue.setVisibility(View.GONE);
                }
            }

            mProgressMessage.setText(displayMessage);
        }

        // The transparent background is applied after show(), each time the dialog goes from
        // hidden to visible.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();

            Window window = mProgressDialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    private int initRandomProgress() {
        Random random = new Random();
        // The result lies between 0 and maxRandom minus 1; Random.nextInt throws if maxRandom is
        // zero or negative.
        return random.nextInt(maxRandom);
    }

    private void disposeProgressTimer() {
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }
    }

    public ProgressDialogPlus setProgressValueVisibility(Boolean visibility) {
        if (null != visibility && mProgressValue != null) {
            mProgressValue.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    public ProgressDialogPlus setProgressValue(int progress) {
        if (mProgressValue != null) {
            // A given value overrides the timer: the timer is stopped, and needProgressTimer is
            // cleared so later show() calls do not restart it until dismiss().
            disposeProgressTimer();

            mProgressValue.setText(progress + "%");

            if (needProgressTimer) {
                needProgressTimer = false;
            }

            if (mProgressValue.getVisibility() != View.VISIBLE) {
                mProgressValue.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public ProgressDialogPlus setMaxProgressValue(int maxProgress) {
        this.maxProgressValue = maxProgress;
        return this;
    }

    public ProgressDialogPlus setIsNeedRandomProgress(Boolean isNeed) {
        if (null != isNeed) {
            this.needRandomProgress = isNeed;
        }

        return this;
    }

    public ProgressDialogPlus setMaxRandomProgress(int maxProgress) {
        this.maxRandom = maxProgress;
        return this;
    }

    public void dismiss() {
        // Does nothing if the dialog was never shown or is already hidden, so the reset below
        // happens only in that case too.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();

            if (mProgressValue != null) {
                disposeProgressTimer();

                needProgressTimer = true;
                mProgressValue.setText(null);
            }

            if (mProgressMessage != null) {
                mProgressMessage.setText(null);
            }
        }
    }
}
