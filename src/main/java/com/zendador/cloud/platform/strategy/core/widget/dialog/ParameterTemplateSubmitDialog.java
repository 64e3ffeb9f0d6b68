/*
 * Asks for a template name in a dialog that cannot be cancelled and passes the trimmed name to a
 * listener. DefaultHolder finds the title, close button, name input, tips and submit views. Close
 * dismisses the dialog. Submit hands the name to the listener and leaves closing to it, or just
 * dismisses when no listener is set. show() clears the name before each display.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class ParameterTemplateSubmitDialog extends BaseAppCompatDialog {

    /**
     * The listener and holder are protected so subclasses can reach the submit callback and the
     * views.
     */
    protected OnTemplateSubmitListener mOnTemplateSubmitListener;
    protected DefaultHolder mViewHolder;

    public ParameterTemplateSubmitDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_parameter_template_submit;
    }

    @Override
    protected void onViewCreated(View view) {
        mViewHolder = new DefaultHolder(view);
        // Neither the back key nor an outside tap can close the dialog; only the close button or
        // the submit paths end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mViewHolder.closeImageButton.setOnClickListener(v -> dismiss());
        mViewHolder.submitButton.setOnClickListener(v -> {
            if (mOnTemplateSubmitListener != null) {
                // The name is trimmed, so an entry of only spaces arrives as an empty string;
                // nothing else is checked here.
                String name = mViewHolder.templateNameEditText.getText()
                        .toString()
                        .trim();
                mOnTemplateSubmitListener.onSubmitTemplate(name);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Clears the name left from an earlier showing before this instance is displayed again.
        mViewHolder.reset();
        super.show();
    }

    public void setOnTemplateSubmitListener(OnTemplateSubmitListener mOnTemplateSubmitListener) {
        this.mOnTemplateSubmitListener = mOnTemplateSubmitListener;
    }

    public static final class Builder{
        private Context mContext;
        private OnTemplateSubmitListener mOnTemplateSubmitListener;

        private Builder(Context context) {
            this.mContext = context;
        }

        /**
         * This is the only Builder method that sets the submit listener; build passes it on, even
         * when it is null.
         */
        public Builder setMOnTemplateSubmitListener(OnTemplateSubmitListener mOnTemplateSubmitListener) {
            this.mOnTemplateSubmitListener = mOnTemplateSubmitListener;
            return this;
        }

        public ParameterTemplateSubmitDialog build() {
            ParameterTemplateSubmitDialog dialog = new ParameterTemplateSubmitDialog(mContext);
            dialog.setOnTemplateSubmitListener(mOnTemplateSubmitListener);
            return dialog;
        }

    }

    public static final class DefaultHolder extends ViewHolder {
        public final TextView titleTextView;
        public final ImageButton closeImageButton;
        public final EditText templateNameEditText;
        public final TextView templateTipsTextView;
        public final FancyButton submitButton;

        public DefaultHolder(@NonNull View view) {
            super(view);
            titleTextView = view.findViewById(R.id.title_textView);
            closeImageButton = view.findViewById(R.id.close_imageButton);
            templateNameEditText = view.findViewById(R.id.template_name_editText);
            templateTipsTextView = view.findViewById(R.id.template_tips_textView);
            submitButton = view.findViewById(R.id.submit_button);
        }

        /**
         * Only the name field is cleared; the title and tips keep whatever text they already had.
         */
        public void reset() {
            templateNameEditText.setText("");
        }

    }

    /**
     * Called with the trimmed name each time submit is pressed while a listener is set.
     */
    public interface OnTemplateSubmitListener {
        void onSubmitTemplate(String name);
    }
}
