/*
 * Builds a single-button notice dialog that shows a tip text. The Builder stores the tip, the
 * button label and an optional click handler; create() inflates the layout, applies them and sizes
 * the window to 80% of the screen width.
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

public class TipButtonDialog extends Dialog {
    public TipButtonDialog(Context context) {
        super(context);
    }

    public TipButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private View.OnClickListener leftListener;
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


        /**
         * Controls the only button in the layout, which is labelled from leftText.
         */
        public Builder setLeftListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }


        /**
         * The tip is set as given, so a null tip leaves the text view empty.
         */
        public TipButtonDialog create() {
            TipButtonDialog dialog = new TipButtonDialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_button, null, false);
            TextView tvTip = view.findViewById(R.id.tv_tip);
            TextView tv_btn = view.findViewById(R.id.tv_btn);

            tvTip.setText(tip);
            // A null or empty label keeps the layout's default text on the button.
            if (!TextUtils.isEmpty(leftText)) {
                tv_btn.setText(leftText);
            }
            // Without a listener the button just dismisses; with one, dismissing is left to that
            // listener.
            if (this.leftListener != null) {
                tv_btn.setOnClickListener(this.leftListener);
            } else {
                tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 1080 px screen gives an 864 px wide window.
            params.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);
            window.setAttributes(params);
            return dialog;
        }
    }
}
