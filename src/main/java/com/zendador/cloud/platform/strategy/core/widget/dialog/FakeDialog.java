/*
 * Dialog look-alike drawn as a FrameLayout overlay inside an existing view hierarchy rather than
 * in its own window. init inflates the layout and wires both buttons so that a click runs the
 * optional listener and then dismisses. The chained setters hide a button whose text is empty or
 * whose resource id is 0. show attaches the overlay to a given ViewGroup, or to a plain view's
 * parent, and marks it showing; dismiss detaches it and clears listeners and the flag.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zendador.cloud.platform.strategy.core.R;

public class FakeDialog extends FrameLayout {

    private TextView messageTextView;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * isShowing also reads this public flag; it becomes true only when show really attaches the
     * view, and destroy clears it.
     */
    public boolean showing=false;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public FakeDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FakeDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FakeDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Inflated with attachToRoot false and then added with addView, so the layout params made
        // for the inflated root are used.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.fake_dialog, this, false);
        addView(dialogView);
        messageTextView = dialogView.findViewById(R.id.tv_message);
        positiveButton=dialogView.findViewById(R.id.bt_confirm);
        negativeButton=dialogView.findViewById(R.id.bt_cancel);
        // The null checks let a layout without one of the buttons still work, and each setter
        // checks again.
        if (positiveButton!=null) {
            // The caller's listener runs before dismiss, because dismiss, through destroy, clears
            // the listener fields.
            positiveButton.setOnClickListener(v -> {
                if (positiveListener!=null) {
                    positiveListener.onClick(v);
                }
                dismiss();
            });
        }
        if (negativeButton!=null) {
            negativeButton.setOnClickListener(v -> {
                if (negativeListener!=null) {
                    negativeListener.onClick(v);
                }
                dismiss();
            });
        }
    }

    public FakeDialog setMessage(@StringRes int resId) {
        if (messageTextView != null) {
            messageTextView.setText(resId);
        }
        return this;
    }

    public FakeDialog setMessage(String message) {
        if (messageTextView != null) {
            messageTextView.setText(message);
        }

        return this;
    }

    public FakeDialog setPositiveText(@StringRes int resId) {
        if (positiveButton!=null) {
            // A resource id of 0 hides the button instead of setting text.
            if (resId!=0) {
                positiveButton.setText(resId);
                positiveButton.setVisibility(VISIBLE);
            }else {
                positiveButton.setVisibility(GONE);
            }
        }

        return this;
    }
    public FakeDialog setPositiveText(String text) {
        if (positiveButton!=null) {
            // The text is set even when null or empty, and the button is then hidden.
            positiveButton.setText(text);
            if (text!=null&&!text.isEmpty()) {
                positiveButton.setVisibility(VISIBLE);
            }else {
                positiveButton.setVisibility(GONE);
            }

        }

        return this;
    }
    public  FakeDialog setPositiveListener(View.OnClickListener listener){
        positiveListener=listener;
        return this;
    }
    public FakeDialog setNegativeText(@StringRes int resId) {
        if (negativeButton!=null) {
            if (resId!=0) {
                negativeButton.setText(resId);
                negativeButton.setVisibility(VISIBLE);
            }else {
                negativeButton.setVisibility(GONE);
            }
        }

        return this;
    }
    public FakeDialog setNegativeText(String text) {
        if (negativeButton!=null) {
            negativeButton.setText(text);
            if (text!=null&&!text.isEmpty()) {
                negativeButton.setVisibility(VISIBLE);
            }else {
                negativeButton.setVisibility(GONE);
            }
        }
        return this;
    }
    public  FakeDialog setNegativeListener(View.OnClickListener listener){
        negativeListener=listener;
        return this;
    }
    public boolean isShowing(){
        return showing;
    }
    /**
     * Looks up the container by id in the activity; a null activity does nothing.
     */
    public void show(Activity activity,int id){
        if (activity!=null) {
            View parent = activity.findViewById(id);
            show(parent);
        }
    }
    /**
     * A ViewGroup receives the overlay as its last child, so it draws above its siblings; any
     * other view has the overlay added to its parent. If neither applies, showing stays false.
     */
    public void show(View view){
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(this);
            showing=true;
        }else {
            ViewParent parent=view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).addView(this);
                showing=true;
            }
        }

    }

    /**
     * Does nothing unless the view is attached, so destroy runs only after a real removal.
     */
    public void dismiss() {
        ViewParent parent=getParent();
        if (parent!=null) {
            ((ViewGroup)parent).removeView(this);
             destroy();
        }
    }
    /**
     * Also removes the button click handlers that init installed; nothing re-installs them, so
     * after dismiss this instance's buttons no longer respond.
     */
    protected void destroy(){
        positiveButton.setOnClickListener(null);
        negativeButton.setOnClickListener(null);
        positiveListener=null;
        negativeListener=null;
        showing=false;
    }
}
