/*
 * Abstract base for dialogs whose whole content is one layout resource. Each constructor inflates
 * the layout id the subclass returns from onBindLayoutId, sets it as the content view, keeps it in
 * mView, and then hands it to onViewCreated for wiring.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import com.zendador.cloud.platform.strategy.core.R;

public abstract class BaseAppCompatDialog extends AppCompatDialog {
    protected final View mView;

    public BaseAppCompatDialog(Context context) {
        super(context, R.style.StrategyTheme_Dialog_Alert_Standard);
        // inflate, onBindLayoutId and onViewCreated run inside the superclass constructor, before
        // subclass field initializers, so state set in onViewCreated must live in subclass fields
        // that have no initializer.
        this.mView  = inflate();
        setContentView(mView);
        onViewCreated(mView);
    }

    public BaseAppCompatDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mView  = inflate();
        setContentView(mView);
        onViewCreated(mView);
    }

    protected BaseAppCompatDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mView  = inflate();
        setContentView(mView);
        onViewCreated(mView);
    }

    /**
     * Inflated with no parent, so the layout's root gets no layout params from a parent at
     * inflation time.
     */
    protected View inflate() {
        return LayoutInflater.from(getContext())
                .inflate(onBindLayoutId(), null);
    }

    @LayoutRes
    protected abstract int onBindLayoutId();

    protected void onViewCreated(View root) {}

}
