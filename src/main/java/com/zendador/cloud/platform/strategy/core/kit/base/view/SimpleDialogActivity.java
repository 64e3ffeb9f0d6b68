/*
 * Dialog-style activity with a fixed layout of card, title, message and up to three buttons,
 * wrapped in a ViewHolder that subclasses fill in from onViewHolder. The holder starts with every
 * part hidden, and each setter shows only what it sets, so the dialog displays just the title,
 * message and buttons the subclass configures.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;

public class SimpleDialogActivity extends BaseDialogActivity {

    @Override
    protected int onBindLayoutId() {
        return R.layout.activity_simple_dialog;
    }

    @Override
    protected void onViewCreated(View contentView) {
        // A new holder is built for the content view and passed to onViewHolder, whose default
        // body does nothing.
        onViewHolder(new ViewHolder(contentView));
    }

    protected void onViewHolder(ViewHolder holder){

    }

    public static class ViewHolder {

        private CardView cardView;
        private AutoFitTextView titleTextView;
        private TextView messageTextView;
        private RelativeLayout buttonLayout;
        private FancyButton neutralButton;
        private FancyButton cancelButton;
        private FancyButton confirmButton;

        /**
         * The lookups assume activity_simple_dialog holds these ids with these view types. A wrong
         * type throws on the cast, and a missing title, message or button view throws in init.
         */
        public ViewHolder(View contentView) {
            cardView = (CardView) contentView.findViewById(R.id.cardView);
            titleTextView = (AutoFitTextView) contentView.findViewById(R.id.dialog_text_title);
            messageTextView = (TextView) contentView.findViewById(R.id.dialog_text_message);
            buttonLayout = (RelativeLayout) contentView.findViewById(R.id.dialog_button_layout);
            neutralButton = (FancyButton) contentView.findViewById(R.id.dialog_button_neutral);
            cancelButton = (FancyButton) contentView.findViewById(R.id.dialog_button_cancel);
            confirmButton = (FancyButton) contentView.findViewById(R.id.dialog_button_confirm);

            init();
        }

        /**
         * Everything starts hidden, the button row included; cardView is left as the layout sets
         * it.
         */
        private void init() {
            titleTextView.setVisibility(View.GONE);
            messageTextView.setVisibility(View.GONE);

            buttonLayout.setVisibility(View.GONE);
            neutralButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }

        /**
         * Each setter makes its view visible before setting the text, so calling either overload
         * is enough to show the title or the message.
         */
        public void setTitle(int resId) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(resId);
        }
        public void setTitle(String title) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        public void setMessage(int resId) {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(resId);
        }
        public void setMessage(String msg) {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(msg);
        }

        public void setNeutralButton(View.OnClickListener listener) {
            setButton(neutralButton, listener);
        }
        /**
         * The listener-only overloads keep the text the button already has from the layout.
         */
        public void setNeutralButton(String btn, View.OnClickListener listener) {
            setButton(neutralButton, btn, listener);
        }

        public void setCancelButton(View.OnClickListener listener) {
            setButton(cancelButton, listener);
        }
        public void setCancelButton(String btn, View.OnClickListener listener) {
            setButton(cancelButton, btn, listener);
        }

        public void setConfirmButton(View.OnClickListener listener) {
            setButton(confirmButton, listener);
        }
        public void setConfirmButton(String btn, View.OnClickListener listener) {
            setButton(confirmButton, btn, listener);
        }


        private void setButton(FancyButton btn, View.OnClickListener listener) {
            // Showing any one button also shows the shared button row that init hid; the other
            // buttons stay hidden until they are set.
            buttonLayout.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(listener);
        }
        private void setButton(FancyButton btn, String text, View.OnClickListener listener) {
            buttonLayout.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            btn.setText(text);
            btn.setOnClickListener(listener);
        }

    }

}
