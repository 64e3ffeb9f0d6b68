/*
 * Shows a diagnosis overlay dialog with a title, message, progress bar and one action button,
 * configured through chainable setters that return the dialog. onViewCreated creates the
 * DefaultHolder and makes the dialog non-cancelable, and every setter writes through mViewHolder,
 * so they need onViewCreated to have run first. The button is visible only when both isMaster and
 * showButton are true. show() re-applies that rule each time, so setMaster and showButton can be
 * called in any order beforehand. onlyMasterShow turns show() into a no-op for non-master dialogs.
 * Button clicks go through DefaultHolder to the dialog's OnClickListener and do not dismiss the
 * dialog.
 */
package com.privobex.fawjf.ids.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.privobex.fawjf.ids.R;

/**
 * 描述 一键诊断浮层弹窗
 * <p>
 */

public class OneKeyDialog extends BaseAppCompatDialog {
    protected DefaultHolder mViewHolder;
    protected boolean isMaster;
    /**
     * Set only by onlyMasterShow and never cleared; while it is true, show() does nothing unless
     * isMaster is also true.
     */
    protected boolean isOnlyMaster = false;
    /**
     * The requested button state; it takes effect only together with isMaster.
     */
    protected boolean showButton = false;

    public OneKeyDialog(Context context) {
        super(context);
    }

    public OneKeyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OneKeyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_one_key_diagnose;
    }

    @Override
    protected void onViewCreated(View view) {
        mViewHolder = new DefaultHolder(view);
        // The dialog stays non-cancelable by back press or outside touch until
        // dialogIsEnable(true) is called.
        dialogIsEnable(false);
    }

    public boolean isMaster() {
        return isMaster;
    }

    /**
     * A change made after show() does not update the button until showButton() or show() runs
     * again.
     */
    public OneKeyDialog setMaster(boolean master) {
        isMaster = master;
        return this;
    }
    
    public OneKeyDialog onlyMasterShow(){
        this.isOnlyMaster = true;
        return this;
    }
    /**
     * Resource id 0 hides the title instead of setting text.
     */
    @Override
    public void setTitle(int titleId) {
        mViewHolder.setTitleTv(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mViewHolder.setTitleTv(title);
    }

    public OneKeyDialog setMessage(int stringId) {
        mViewHolder.setMessageTv(stringId);
        return this;
    }

    public OneKeyDialog setMessage(String msg) {
        mViewHolder.setMessageTv(msg);
        return this;
    }

    public OneKeyDialog setButton(int stringId) {
        mViewHolder.button.setText(stringId);
        return this;
    }

    public OneKeyDialog setButton(String msg) {
        mViewHolder.button.setText(msg);
        return this;
    }
    public OneKeyDialog dialogIsEnable(boolean isEnable){
        // The same flag drives both back-press cancel and outside-touch cancel.
        setCancelable(isEnable);
        setCanceledOnTouchOutside(isEnable);
        return this;
    }

    public OneKeyDialog showButton(boolean isShow){
        this.showButton = isShow;
        return showButton();
    }
    public OneKeyDialog showButton(){
        // Example: setMaster(false) then showButton(true) leaves the button GONE; setMaster(true)
        // with showButton(false) is also GONE.
        mViewHolder.button.setVisibility(isMaster && showButton?View.VISIBLE:View.GONE);
        return this;
    }

    public OneKeyDialog showProgress(boolean isShow){
        mViewHolder.readingPb.setVisibility(isShow?View.VISIBLE:View.GONE);
        return this;
    }

    public OneKeyDialog setOnClickListener(OnClickListener onClickListener) {
        mViewHolder.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public void show() {
        // Returning early skips both the button update and super.show(), so the dialog never
        // appears.
        if (isOnlyMaster &&!isMaster){
            return;
        }
        // Recomputed here so a master flag set after showButton(boolean) still decides the
        // button's visibility.
        showButton(showButton);
        super.show();
    }

    public interface OnClickListener {
        /**
         * 确认按钮
         */
        void onClick();
    }


    /**
     * 默认的holder
     */
    public static final class DefaultHolder extends ViewHolder implements View.OnClickListener {
        public TextView titleTv,messageTv;
        public ProgressBar readingPb;
        public Button button;
        protected OneKeyDialog.OnClickListener onClickListener;

        public DefaultHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            messageTv = itemView.findViewById(R.id.tv_message);
            readingPb = itemView.findViewById(R.id.pb_reading);
            button = itemView.findViewById(R.id.btn_complete);
        }

        /**
         * Id 0 means no title: the view is hidden and keeps its old text.
         */
        public void setTitleTv(int titleId){
            if (titleId==0){
                titleTv.setVisibility(View.GONE);
                return;
            }
            titleTv.setText(titleId);
            titleTv.setVisibility(View.VISIBLE);
        }

        public void setMessageTv(int messageId){
            if (messageId==0){
                messageTv.setVisibility(View.GONE);
                return;
            }
            messageTv.setText(messageId);
            messageTv.setVisibility(View.VISIBLE);
        }

        /**
         * Always made visible, even for empty text; only the int overload with 0 can hide it.
         */
        public void setTitleTv(CharSequence titleId){
            titleTv.setText(titleId);
            titleTv.setVisibility(View.VISIBLE);
        }

        public void setMessageTv(CharSequence messageId){
            messageTv.setText(messageId);
            messageTv.setVisibility(View.VISIBLE);
        }

        public void setOnClickListener(OneKeyDialog.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            // A null listener removes the button's click handling entirely. Otherwise the holder
            // receives the click and forwards it to the dialog listener.
            button.setOnClickListener(onClickListener == null ? null : this);
        }

        @Override
        public void onClick(View v) {
            if (onClickListener != null) onClickListener.onClick();
        }
    }
}
