/*
 * Overlay view that shows a notification described by a DialogConfig: a message, an optional
 * table, form, buttons, loading bar and countdown text, all colored by the config's style.
 * setConfig fills the child views, and show adds the overlay to a parent view group. dismiss
 * removes it and calls clear, which empties the form, buttons, table and countdown so the next
 * setConfig starts fresh. getDataJson turns validated form input into JSON. startCountdown updates
 * the timer text on the main thread until it reaches zero, then fires a callback.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog.notification;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.ButtonConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.FormatHelper;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DynamicTestParamsAdapter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationDialog extends FrameLayout {
    public RecyclerView recyclerView;
    public TextView message, timer;
    public FormView formView;
    public ButtonView buttonView;
    public LinearLayout container;
    public ProgressBar progressBar;
    public DynamicTestParamsAdapter mAdapter;
    /**
     * Colors resolved once in init, which setConfig pairs up as text and background.
     */
    protected int bgBlack, bgWhite, bgRed;
    public DialogConfig mDialogConfig;
    /**
     * True from a show that reached a parent until dismiss.
     */
    public boolean mShowing;
    /**
     * Subscription of the running countdown. startCountdown sets it, and stopCountdown or clear
     * releases it.
     */
    public Disposable disposable;

    public NotificationDialog(Context context) {
        super(context);
        init(context);
    }

    public NotificationDialog(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotificationDialog(Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_notification_layout, this, false);
        addView(root);
        recyclerView = findViewById(R.id.recycler_view_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        message = findViewById(R.id.tv_message_notification);
        timer = findViewById(R.id.tv_timer);
        formView = findViewById(R.id.form_view);
        buttonView = findViewById(R.id.button_view);
        progressBar = findViewById(R.id.progress_bar_loading);
        container = findViewById(R.id.dialog_container);
        mAdapter = new DynamicTestParamsAdapter(context);
        bgRed = ContextCompat.getColor(context, R.color.text_red);
        bgBlack = ContextCompat.getColor(context, R.color.backgroundColor000000);
        bgWhite = ContextCompat.getColor(context, R.color.backgroundColorFFFFFF);
    }

    /**
     * 设置提示
     */
    public void setMessage(String message) {
        this.message.setText(message);
    }

    /**
     * startCountdown treats this as milliseconds. A value of 0 means no countdown, and
     * startCountdown then returns at once.
     */
    public int countdownTime = 0;//倒计时时间
    public int period = 1000;//间隔消耗时间

    public void setConfig(DialogConfig config, ButtonView.OnButtonClickListener clickListener) {
        mDialogConfig = config;
        // A null style or any style but 2 gives black text on a white background, and style 2
        // gives white text on red. Style 1 also shows the loading bar, which only clear hides
        // again.
        if (config.style == null) {
            setColor(bgBlack, bgWhite);
        } else if (config.style == 2) {
            setColor(bgWhite, bgRed);
        } else {
            if (config.style == 1) { //style 1：加载栏 需要显示加载条
                progressBar.setVisibility(View.VISIBLE);
            }
            setColor(bgBlack, bgWhite);
        }
        // A countdown is shown only for a foreground timer with a positive value. Otherwise
        // countdownTime is reset to 0, so a later startCountdown does nothing.
        if (config.timer == null || config.timer.background || config.timer.value == null || config.timer.value <= 0) {
            this.countdownTime = 0;
            timer.setVisibility(View.GONE);
        } else { //倒计时
            countdownTime = config.timer.value;
            timer.setText("");
            timer.setVisibility(View.VISIBLE);
        }

        // Without a table the adapter gets an empty list, so rows from an earlier config
        // disappear.
        if (config.table != null && config.table.size() > 0) {
            mAdapter.setDataList(config.table);
            setRecyclerView(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setDataList(new ArrayList<>());
            setRecyclerView(mAdapter);
            recyclerView.setVisibility(View.GONE);
        }

        // addFormView and addButton append, so calling setConfig again without clear would stack
        // old and new form rows and buttons.
        if (config.form != null && config.form.size() > 0) {
            formView.addFormView(config.form);
            formView.setVisibility(View.VISIBLE);
        } else {
            formView.setVisibility(View.GONE);
        }
        if (config.buttons != null && config.buttons.size() > 0) {
            addButton(config.buttons, clickListener);
        } else {
            buttonView.setVisibility(View.GONE);
        }
    }

    public void addButton(List<ButtonConfig> configs, ButtonView.OnButtonClickListener l) {
        // The listener is attached after the buttons are created, because setOnButtonClickListener
        // reaches only buttons already in the list.
        buttonView.addButtonView(configs).setOnButtonClickListener(l);
        buttonView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads mDialogConfig, so setConfig must have run first. Returns an empty string when there is
     * no form; a VerifyException from the first invalid field propagates.
     */
    public String getDataJson() throws ItemStyleVerifyTools.VerifyException {
        if (mDialogConfig.form != null && mDialogConfig.form.size() > 0) {
            return GsonHelper.toJson(formView.getCallbackData());
        }
        return "";
    }


    /**
     * 设置列表
     */
    public void setRecyclerView(DynamicTestParamsAdapter adapter) {
        this.mAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * The first color is for text, the second for backgrounds. Both are also handed to the adapter
     * for the table rows.
     */
    public void setColor(@ColorInt int text, @ColorInt int bg) {
        timer.setTextColor(text);
        message.setTextColor(text);

        timer.setBackgroundColor(bg);
        message.setBackgroundColor(bg);

        container.setBackgroundColor(bg);

        mAdapter.setColor(text, bg);
    }

    /**
     * 设置按钮回调
     */
    public void setButtonClickListener(ButtonView.OnButtonClickListener buttonListener) {
        // Affects only buttons already added by addButton or setConfig.
        buttonView.setOnButtonClickListener(buttonListener);
    }

    /**
     * Returning true consumes every touch that reaches the overlay, so it does not fall through to
     * views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Do nothing
        return true;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * 释放资源
     */
    public void clear() {
        // mDialogConfig, countdownTime and the message text are left as they are; the next
        // setConfig overwrites the config and the countdown.
        if (buttonView != null) {
            buttonView.clear();
        }
        if (formView != null) {
            formView.clear();
        }
        if (disposable != null) {
            disposable = CommonUtils.get().dispose(disposable);
        }
        mAdapter.setDataList(new ArrayList<>());
        timer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    public void show(Activity activity, int frameId) {
        if (activity != null) {
            // The view found by frameId is cast to ViewGroup and becomes the overlay's parent.
            show((ViewGroup) activity.findViewById(frameId));
        }
    }


    /**
     * A view that is not a ViewGroup is replaced by its parent, so the overlay becomes its
     * sibling.
     */
    public void show(View view) {
        if (view instanceof ViewGroup) {
            show((ViewGroup) view);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                show((ViewGroup) parent);
            }
        }
    }

    public void show(ViewGroup parent) {
        if (parent != null) {
            // Android's addView throws IllegalStateException if this view already has a parent, so
            // dismiss must come before showing it again.
            parent.addView(this);
            mShowing = true;
        }
    }

    public void dismiss() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
            mShowing = false;
            clear();
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown(CompositeDisposable dispose) {
        // CompositeDisposable.remove also disposes the removed item. With a null composite nothing
        // happens, and the countdown keeps running.
        if (disposable != null && dispose != null) {
            dispose.remove(disposable);
            disposable = null;
        }
    }

    /**
     * 开启倒计时
     */
    public void startCountdown(CompositeDisposable dispose, CountdownConsumer listener) {
        // Ticks start at once and arrive on the main thread. Example: with 5000ms and a 1000ms
        // period, positions 0 to 5 show 5 down to 0 seconds, and accept fires at position 5. Later
        // ticks are filtered out. When countdownTime is not a multiple of period, the first tick
        // past zero is kept and accept fires there. With 2500ms, accept fires at position 3.
        if(this.countdownTime==0)return;
        // A second call overwrites the stored subscription without ending the first, so
        // stopCountdown should run before a restart.
        disposable = Flowable.intervalRange(0, this.countdownTime, 0, this.period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> this.countdownTime - (aLong - 1L) * this.period > 0L)//过滤负数；用于时间的缓解；
                .doOnNext(position -> {
                    // Integer division truncates toward zero: with 2500, position 1 shows 1
                    // second, and position 3 gives -500/1000 = 0.
                    long time = (this.countdownTime - position * this.period) / 1000L;
                    timer.setText(timer.getContext().getString(R.string.label_count_down, FormatHelper.time(time)));
                    if (this.countdownTime - position * this.period <= 0L) {
                        listener.accept();
                    }
                })
                .subscribe();
        // Adding it to the composite lets the owner end it together with its other subscriptions.
        if (dispose != null) {
            dispose.add(disposable);
        }
    }


    public interface CountdownConsumer {
        void accept();
    }


}
