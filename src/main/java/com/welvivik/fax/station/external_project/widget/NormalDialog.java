/*
 * Builds a dialog with a title, a message and either one acknowledgement button or a
 * cancel/confirm pair, chosen once at construction. Fluent setters fill in texts and register
 * click callbacks. Every button first dismisses the dialog and then calls its callback if one is
 * set, so a missing callback still closes it.
 */
package com.welvivik.fax.station.external_project.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvivik.fax.station.R;

/**
 * @describe 通用对话框，可显示单按钮或取消/确定双按钮
 */
public class NormalDialog extends Dialog {
    private View mView;
    private TextView mTvTitle, mTvContent, mTvCancel, mTvSure, mTvKnow;
    private View.OnClickListener mLeftListener, mRightListener, mBottomListener;
    private boolean isOnBtn = true;
    private Context mContext;

    /**
     * The flag is stored before initViews runs because initViews reads it to pick the visible
     * buttons, so the button mode is fixed after construction.
     */
    public NormalDialog(Context context, boolean isOnBtn) {
        super(context);
        this.isOnBtn = isOnBtn;
        mContext = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_normal_dialog);
        mTvTitle = (TextView) findViewById(R.id.normal_dialog_title);
        mTvContent = (TextView) findViewById(R.id.normal_dialog_content);
        mTvCancel = (TextView) findViewById(R.id.normal_dialog_cancel);
        mTvSure = (TextView) findViewById(R.id.normal_dialog_sure);
        mTvKnow = (TextView) findViewById(R.id.normal_dialog_know);
        if (isOnBtn) {
            mTvKnow.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);
            mTvSure.setVisibility(View.GONE);
        } else {
            mTvKnow.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvSure.setVisibility(View.VISIBLE);
        }
        // Dismissal comes before the callback, so the callback runs with this dialog already
        // closed.
        mTvCancel.setOnClickListener(v -> {
            dismiss();
            if (mLeftListener != null) {
                mLeftListener.onClick(v);
            }
        });
        mTvSure.setOnClickListener(v -> {
            dismiss();
            if (mRightListener != null) {
                mRightListener.onClick(v);
            }
        });
        mTvKnow.setOnClickListener(v -> {
            dismiss();
            if (mBottomListener != null) {
                mBottomListener.onClick(v);
            }
        });
    }

    /**
     * Null or empty text is ignored and leaves the layout's text in place, and this is returned
     * for chaining. The overload takes String, so a call with another CharSequence resolves to
     * Dialog's own setTitle, which sets the window title instead.
     */
    public NormalDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public NormalDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
        return this;
    }

    /**
     * This keeps spans such as colours or links when non-empty text is set.
     */
    public NormalDialog setContent(SpannableString content) {
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
        return this;
    }

    public NormalDialog setCancel(String cancel) {
        if (!TextUtils.isEmpty(cancel)) {
            mTvCancel.setText(cancel);
        }
        return this;
    }

    public NormalDialog setSure(String sure) {
        if (!TextUtils.isEmpty(sure)) {
            mTvSure.setText(sure);
        }
        return this;
    }

    public NormalDialog setKnow(String know) {
        if (!TextUtils.isEmpty(know)) {
            mTvKnow.setText(know);
        }
        return this;
    }


    /**
     * Null clears the callback, and clicks then only dismiss.
     */
    public NormalDialog setLeftListener(View.OnClickListener listener) {
        mLeftListener = listener;
        return this;
    }

    public NormalDialog setRightListener(View.OnClickListener listener) {
        mRightListener = listener;
        return this;
    }

    public NormalDialog setBottomListener(View.OnClickListener listener) {
        mBottomListener = listener;
        return this;
    }

}
