/*
 * Builder collects a tip, button texts and listeners, and create inflates dialog_tip_2_button,
 * fills in the views, wires the buttons and sets the window width to 80% of the screen. create
 * does not show the dialog; the caller does that. A button without a listener just dismisses; a
 * button with a listener does not dismiss on its own, so that listener must close the dialog
 * itself.
 */
package com.welvivik.fax.station.modules.technicl.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.utils.DisplayUtil;

/**
 * Dialog with a tip line and two buttons.
 */
public class Tip2ButtonDialog extends Dialog {
    public Tip2ButtonDialog(Context context) {
        super(context);
    }

    public Tip2ButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private String tip;
        private String leftText, rightText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public Tip2ButtonDialog create() {
            // Uses the app's R.style.dialog theme.
            Tip2ButtonDialog dialog = new Tip2ButtonDialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_2_button, null, false);
            TextView tvTip = view.findViewById(R.id.tv_tip);
            TextView tvLeft = view.findViewById(R.id.tv_dialog_tip_2_button_left);
            TextView tvRight = view.findViewById(R.id.tv_dialog_tip_2_button_right);

            tvTip.setText(tip);
            // An empty or null text leaves the label that comes from the layout.
            if (!TextUtils.isEmpty(leftText)) {
                tvLeft.setText(leftText);
            }
            if (!TextUtils.isEmpty(rightText)) {
                tvRight.setText(rightText);
            }
            // The lambda captures the dialog created above, so the fallback closes this same
            // instance.
            View.OnClickListener dismiss = v -> dialog.dismiss();
            tvLeft.setOnClickListener(leftListener != null ? leftListener : dismiss);
            tvRight.setOnClickListener(rightListener != null ? rightListener : dismiss);

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 1080px-wide screen gives a dialog width of 864px; the height keeps
            // its existing setting.
            params.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);
            window.setAttributes(params);
            return dialog;
        }
    }
}
