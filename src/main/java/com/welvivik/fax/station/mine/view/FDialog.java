/*
 * Builds and shows a themed tip dialog with a title, a close icon, body text, a cancel and confirm
 * pair, and a single close button. getBuilder returns a CommonDialog whose constructor inflates
 * the layout, binds its views and attaches them to a new Dialog. Each setter changes one view and
 * returns the builder, so calls can be chained before or after showDialog. No click listener is
 * attached by default: a button closes the dialog only if the caller's listener calls
 * dismissDialog. After dismissDialog the builder cannot show again, so a new one must come from
 * getBuilder.
 */
package com.welvivik.fax.station.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.station.R;

public class FDialog {

    /**
     * Each call creates a separate Dialog and a fresh inflated layout; nothing is shared between
     * builders.
     */
    public static CommonDialog getBuilder(Context mContext) {
        return new CommonDialog(mContext);
    }

    public static class CommonDialog {
        private Context mContext;
        private Dialog dialog; // 弹出框
        private View view;

        private TextView titleText; // 标题
        private ImageView ivCloseBtn; // 关闭按钮
        private TextView contentText; // 正文
        private TextView cancelBtn; // 取消
        private TextView confirmBtn; // 确定
        private LinearLayout btnLayout; // 取消、确定按钮布局
        private TextView tvCloseBtn; // 单个关闭按钮

        public CommonDialog(Context context) {
            mContext = context;
            dialog = new Dialog(mContext, R.style.CustomDialogStyle);

            // The layout is inflated with a null parent; it is attached to the dialog by
            // setContentView below.
            view = LayoutInflater.from(mContext).inflate(R.layout.common_faw_tips_dialog, null);

            // Lookups run on the inflated view, so every id must exist in common_faw_tips_dialog;
            // a missing one leaves a null field, and its setter would throw NullPointerException.
            titleText = (TextView) view.findViewById(R.id.con_tip_title);
            ivCloseBtn = (ImageView) view.findViewById(R.id.con_tip_close);
            contentText = (TextView) view.findViewById(R.id.con_tip_content);
            cancelBtn = (TextView) view.findViewById(R.id.con_tip_cancel_btn);
            confirmBtn = (TextView) view.findViewById(R.id.con_tip_confirm_btn);
            btnLayout = (LinearLayout) view.findViewById(R.id.con_tip_button_layout);
            tvCloseBtn = (TextView) view.findViewById(R.id.con_tv_cancel_btn);

            dialog.setCanceledOnTouchOutside(false); // false、点击外部不消失、可主动消失，true则相反
            // The views are attached once here, and later setter calls change these same attached
            // views.
            dialog.setContentView(view);
        }

        /**
         * @param title 标题内容
         */
        public CommonDialog setTitleText(CharSequence title) {
            titleText.setText(title);
            return this;
        }

        /**
         * @param color 标题颜色
         */
        public CommonDialog setTitleColor(int color) {
            titleText.setTextColor(color);
            return this;
        }

        /**
         * @param visibility 标题可见性
         */
        public CommonDialog setTitleVisibility(int visibility) {
            // Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the title's space in the
            // layout.
            titleText.setVisibility(visibility);
            return this;
        }

        /**
         * @param visibility 关闭按钮可见性
         */
        public CommonDialog setImageCloseBtnVisibility(int visibility) {
            ivCloseBtn.setVisibility(visibility);
            return this;
        }



        /**
         * @param content 正文内容
         */
        public CommonDialog setContentText(CharSequence content) {
            contentText.setText(content);
            return this;
        }

        /**
         * Takes Gravity constants such as Gravity.CENTER, which place the body text inside its
         * view.
         */
        public CommonDialog setContentGravity(int gravity){
            contentText.setGravity(gravity);
            return this;
        }

        /**
         * @param color 正文颜色
         */
        public CommonDialog setContentTextColor(int color) {
            contentText.setTextColor(color);
            return this;
        }

        /**
         * @param cancel 取消按钮内容
         */
        public CommonDialog setCancelText(CharSequence cancel) {
            cancelBtn.setText(cancel);
            return this;
        }

        /**
         * @param color 取消按钮颜色
         */
        public CommonDialog setCancelTextColor(int color) {
            cancelBtn.setTextColor(color);
            return this;
        }

        /**
         * @param confirm 确定按钮内容
         */
        public CommonDialog setConfirmText(CharSequence confirm) {
            confirmBtn.setText(confirm);
            return this;
        }

        /**
         * @param color 确定按钮颜色
         */
        public CommonDialog setConfirmTextColor(int color) {
            confirmBtn.setTextColor(color);
            return this;
        }

        /**
         * @param visibility 取消、确定按钮布局可见性
         */
        public CommonDialog setLayoutVisibility(int visibility) {
            // The cancel and confirm pair and the single close button are switched separately;
            // showing one does not hide the other.
            btnLayout.setVisibility(visibility);
            return this;
        }

        /**
         * @param visibility 单个关闭按钮可见性
         */
        public CommonDialog setButtonVisibility(int visibility) {
            tvCloseBtn.setVisibility(visibility);
            return this;
        }

        /**
         * @param listener 取消按钮点击事件
         */
        public CommonDialog setCancelClick(View.OnClickListener listener) {
            // A null listener is ignored, so any earlier listener stays in place instead of being
            // cleared; the same holds for the other click setters.
            if (listener != null) {
                cancelBtn.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * @param listener 确定按钮点击事件
         */
        public CommonDialog setConfirmClick(View.OnClickListener listener) {
            if (listener != null) {
                confirmBtn.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * @param listener 关闭按钮点击事件
         */
        public CommonDialog setImageCloseClick(View.OnClickListener listener) {
            if (listener != null) {
                ivCloseBtn.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * @param listener 单个关闭按钮点击事件
         */
        public CommonDialog setSingleClick(View.OnClickListener listener) {
            if (listener != null) {
                tvCloseBtn.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * 页面显示
         */
        public CommonDialog showDialog() {
            // The isShowing check keeps repeated calls from showing it twice. dialog is null once
            // dismissed, so this then does nothing.
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            return this;
        }

        /**
         * 隐藏
         */
        public void dismissDialog() {
            if (dialog != null) {
                // Clearing the reference makes repeat dismiss calls harmless, and it means this
                // builder cannot be shown again.
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
