/*
 * Builds a two-button dialog that shows a name and an expertise line, with optional button labels
 * and click handlers. The Builder collects the values and create() inflates the layout, fills the
 * texts and attaches the handlers. Any button without a listener simply dismisses the dialog.
 * After create(), the right button stays reachable through a public field, so callers can change
 * it later. The window is sized to 80% of the screen width.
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

public class RemoteDiagnosisDialog extends Dialog {
    public RemoteDiagnosisDialog(Context context) {
        super(context);
    }

    public RemoteDiagnosisDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private String name;
        private String expertise;
        private String leftText, rightText;
        /**
         * Null until create() runs; each later create() call points it at the right button of the
         * newest dialog.
         */
        public TextView tvDialogTip2ButtonRight;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Stores the text shown in the name view, not a separate tip.
         */
        public Builder setTip(String name) {
            this.name = name;
            return this;
        }

        public Builder setExpertise(String name) {
            this.expertise = name;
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

        public RemoteDiagnosisDialog create() {
            RemoteDiagnosisDialog dialog = new RemoteDiagnosisDialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_remote_diagnosis, null, false);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvExpertise = view.findViewById(R.id.tv_expertise);

            TextView tv_dialog_tip_2_button_left = view.findViewById(R.id.tv_dialog_tip_2_button_left);
            tvDialogTip2ButtonRight = view.findViewById(R.id.tv_dialog_tip_2_button_right);

            tvName.setText(name);
            tvExpertise.setText(expertise);
            // Null or empty labels leave the layout's default button text in place; only a
            // non-empty string replaces it.
            if (!TextUtils.isEmpty(leftText)) {
                tv_dialog_tip_2_button_left.setText(leftText);
            }
            if (!TextUtils.isEmpty(rightText)) {
                tvDialogTip2ButtonRight.setText(rightText);
            }
            // A custom listener replaces the dismiss behaviour, so the dialog stays open unless
            // that listener closes it.
            if (this.leftListener != null) {
                tv_dialog_tip_2_button_left.setOnClickListener(this.leftListener);
            } else {
                tv_dialog_tip_2_button_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // The same rule holds for the right button: either the caller's listener or a plain
            // dismiss, never both.
            if (this.rightListener != null) {
                tvDialogTip2ButtonRight.setOnClickListener(this.rightListener);
            } else {
                tvDialogTip2ButtonRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 720 px screen gives a 576 px wide window; the cast truncates any
            // fraction.
            params.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);
            window.setAttributes(params);
            return dialog;
        }
    }
}
