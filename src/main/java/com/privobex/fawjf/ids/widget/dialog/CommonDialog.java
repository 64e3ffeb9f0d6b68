/*
 * A confirm/cancel dialog on the dialog_common layout, usually made through its Builder or the
 * showDialog helper. The Builder collects the title, message, listeners, hidden buttons and
 * cancelability, and build applies them to a new CommonDialog through its mViewHolder views. Each
 * button calls its listener, if set, and then dismisses. showDialog turns a RewriteStatus into one
 * of three presets: a buttonless non-cancelable dialog, a confirm-only dialog or a two-button
 * dialog.
 */
package com.privobex.fawjf.ids.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.privobex.fawjf.ids.R;

/**
 * Desc :common dialog
 */
public class CommonDialog extends BaseAppCompatDialog {

    private OnConfirmClickListener onConfirmListener;
    private OnCancelClickListener onCancelClickListener;
    private RewriteStatus state;
    public DefaultHolder mViewHolder;

    public CommonDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void onViewCreated(View rootView) {
        mViewHolder = new DefaultHolder(rootView);
        // The listener runs before dismiss, so it still sees the dialog showing.
        mViewHolder.confirmButton.setOnClickListener(v -> {
            if (onConfirmListener != null)
                onConfirmListener.onConfirm();
            dismiss();
        });

        mViewHolder.cancelButton.setOnClickListener(v -> {
            if (onCancelClickListener != null)
                onCancelClickListener.onCancel();
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }


    public void setState(RewriteStatus state) {
        this.state = state;
    }

    @Override
    public void setTitle(int titleId) {
        // A zero id hides the title view and skips super.setTitle. This relies on
        // mViewHolder, which onViewCreated assigns.
        if (titleId == 0) {
            mViewHolder.titleTv.setVisibility(View.GONE);
            return;
        }
        super.setTitle(titleId);
    }

    /**
     * A null message hides the text view; a non-null one only sets the text and leaves the
     * visibility as it was.
     */
    public void setMessage(String message) {
        if (message == null) {
            mViewHolder.messageTv.setVisibility(View.GONE);
        }
        mViewHolder.messageTv.setText(message);
    }

    /**
     * One flag controls both back-key cancel and outside-touch cancel.
     */
    public void dialogIsEnable(boolean isEnable) {
        this.setCancelable(isEnable);
        this.setCanceledOnTouchOutside(isEnable);
    }

    public void setOnConfirmListener(OnConfirmClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }


    public final static class Builder {
        private Context mContext;
        private String title, message;
        private boolean isHideConfirm, isHideCancel;
        private OnConfirmClickListener onConfirmListener;
        private OnCancelClickListener onCancelClickListener;
        private CommonDialog dialog;
        /**
         * By default a built dialog is cancelable and tagged SHOW_COMMON_DIALOG.
         */
        public boolean isEnable = true;
        public RewriteStatus state = RewriteStatus.SHOW_COMMON_DIALOG;

        private Builder(Context context) {
            mContext = context;
        }

        /**
         * Each call creates a new CommonDialog. A title or message that Check.isEmpty rejects is
         * skipped, as are null listeners, so the layout defaults stay.
         */
        public CommonDialog build() {
            dialog = new CommonDialog(mContext);
            // A String title goes to the inherited setTitle(CharSequence), not the int override
            // above.
            if (!Check.isEmpty(title))
                dialog.setTitle(title);
            if (!Check.isEmpty(message))
                dialog.setMessage(message);
            if (onConfirmListener != null)
                dialog.setOnConfirmListener(onConfirmListener);
            if (onCancelClickListener != null)
                dialog.setOnCancelClickListener(onCancelClickListener);
            // Hiding uses the holder's button views directly, so the dialog's views must already
            // exist here.
            if (isHideCancel)
                dialog.mViewHolder.cancelButton.setVisibility(View.GONE);
            if (isHideConfirm)
                dialog.mViewHolder.confirmButton.setVisibility(View.GONE);
            dialog.dialogIsEnable(isEnable);
            dialog.setState(state);
            return dialog;
        }

        /**
         * Returns the RewriteStatus typed as a raw Enum.
         */
        public Enum getState() {
            return state;
        }

        public void setState(RewriteStatus state) {
            this.state = state;
        }

        /**
         * With a null context the title stays as it was. An id with no string resource makes
         * getString throw.
         */
        public Builder setTitle(int titleStringId) {
            if (mContext != null) {
                this.title = mContext.getString(titleStringId);
            }
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageStringId) {
            if (mContext != null) {
                this.message = mContext.getString(messageStringId);
            }
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder hideConfirmBtn(boolean isHide) {
            this.isHideConfirm = isHide;
            return this;
        }

        public Builder hideCancelBtn(boolean isHide) {
            this.isHideCancel = isHide;
            return this;
        }

        public Builder dialogIsEnable(boolean isEnable) {
            this.isEnable = isEnable;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmClickListener onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }
    }

    /**
     * Holds the two buttons and two text views of dialog_common, looked up by id.
     */
    public final static class DefaultHolder extends ViewHolder {
        public FancyButton confirmButton, cancelButton;
        public TextView titleTv, messageTv;

        public DefaultHolder(View rootView) {
            super(rootView);
            confirmButton = rootView.findViewById(R.id.btn_confirm);
            cancelButton = rootView.findViewById(R.id.btn_cancel);
            titleTv = rootView.findViewById(R.id.tv_title);
            messageTv = rootView.findViewById(R.id.tv_message);
        }

        public void setTitleTv(int resId) {
            titleTv.setText(resId);
        }

        public void setMessageTv(int resId) {
            messageTv.setText(resId);
        }
    }

    /**
     * Dismisses the given dialog first, then builds and shows a new one for the status. For
     * DISMISS_DIALOG, or any status not handled below, nothing is built and null is returned. For
     * example, SHOW_CONFIRM_DIALOG with errorInfo gives a cancelable dialog with that text and
     * only the confirm button.
     */
    public static CommonDialog showDialog(CommonDialog dialog, Context context,RewriteStatus status,String errorInfo) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CommonDialog multidialog=null;
        // No buttons and dialogIsEnable(false), so back and outside taps do not close it; a
        // dismiss call is needed, for example from the next showDialog.
        if (status == RewriteStatus.SHOW_INTERCEPT_DIALOG) {
            multidialog = CommonDialog.newBuilder(context)
                    .setMessage(errorInfo)
                    .hideConfirmBtn(true)
                    .hideCancelBtn(true)
                    .dialogIsEnable(false)
                    .build();
        } else if( status == RewriteStatus.SHOW_CONFIRM_DIALOG) {
            multidialog = CommonDialog.newBuilder(context)
                    .setMessage(errorInfo)
                    .hideCancelBtn(true)
                    .dialogIsEnable(true)
                    .build();
        } else if(status == RewriteStatus.SHOW_COMMON_DIALOG) {
            multidialog = CommonDialog.newBuilder(context)
                    .setMessage(errorInfo)
                    .dialogIsEnable(true)
                    .build();
        }

        if (multidialog != null)
            multidialog.show();

        if (status == RewriteStatus.DISMISS_DIALOG) {
           if (dialog != null)
                dialog.dismiss();
        }
        return multidialog;
    }

}
