/*
 * Shows one free-text dynamic parameter as an EditText inside a Material TextInputLayout and
 * checks it as the user types. setupItemValueLayout must run before setupItemValue, because the
 * latter uses both fields that the former creates. Each edit goes through verifyValue. Text that
 * passes is written back into the parameter entity and clears any shown error, while a
 * VerifyException puts its message on the input layout. getDynamicParameterInfo repeats the check
 * on the current text and returns the base entity with that text as its value.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;
import com.privobex.fawjf.sdk.aop.TextInputAspect;

public class StringItemView extends DynamicParameterItemView {

    /**
     * Both widgets are null until setupItemValueLayout builds them.
     */
    EditText                        mItemValueEditText;
    TextInputLayout                 mItemValueInputLayout;

    public StringItemView(Context context) {
        super(context);
    }

    public StringItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StringItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupItemValueLayout(LinearLayout itemLayout) {
        Context context = itemLayout.getContext();

        // The input layout comes from TextInputAspect, so its exact setup is decided there. The
        // EditText is added to it before the layout is placed in the row.
        mItemValueInputLayout = createTextInputLayout(context);

        mItemValueEditText = createEditText(context);

        mItemValueInputLayout.addView(mItemValueEditText);

        itemLayout.addView(mItemValueInputLayout);
    }

    @Override
    protected void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo) {
        String value = dynamicParameterInfo.value;
        mItemValueEditText.setText(value);

        String labelHint;
        // When both bounds are equal, the single-length hint gets one number; otherwise the range
        // hint gets both. The bounds are compared with equals, so a null minValue throws here.
        if (dynamicParameterInfo.minValue.equals(dynamicParameterInfo.maxValue)) {
            labelHint = getResources().getString(R.string.dynamic_test_label_input_length, dynamicParameterInfo.minValue);
        } else {
            labelHint = getResources().getString(R.string.dynamic_test_label_input_length_range, dynamicParameterInfo.minValue, dynamicParameterInfo.maxValue);
        }
        mItemValueEditText.setHint(labelHint);
        // The EditText shows the hint itself, so the layout's floating label is turned off.
        mItemValueInputLayout.setHintEnabled(false);

        mItemValueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input that is empty or only whitespace clears the error without touching the
                // entity, so the last valid value stays there.
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    mItemValueInputLayout.setError(null);
                } else {
                    try {
                        verifyValue(text);
                        // Only text that passes verifyValue is copied into the entity this
                        // listener captured.
                        dynamicParameterInfo.value = text;
                        // The error is cleared only when one is set, instead of calling setError
                        // on every keystroke.
                        if (mItemValueInputLayout.getError() != null) {
                            mItemValueInputLayout.setError(null);
                        }
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        String desc = e.getError();
                        mItemValueInputLayout.setError(desc);
                    }
                }
            }
        });
    }

    @Override
    public DynamicParameterInfoEntity getDynamicParameterInfo() throws ItemStyleVerifyTools.VerifyException{
        // Unlike the watcher, this does not skip an empty value; it goes through verifyValue like
        // any other text.
        String value = mItemValueEditText.getText().toString().trim();
        try {
            verifyValue(value);
            if (mItemValueInputLayout.getError() != null) {
                mItemValueInputLayout.setError(null);
            }
        }catch (ItemStyleVerifyTools.VerifyException e){
            String desc = e.getError();
            mItemValueInputLayout.setError(desc);
            // The error is shown first and then rethrown, so the caller gets no entity back.
            throw e;
        }

        // The entity returned comes from the base class, with its value replaced by the trimmed
        // text.
        DynamicParameterInfoEntity dynamicParameterInfo = super.getDynamicParameterInfo();
        dynamicParameterInfo.value = value;
        return dynamicParameterInfo;
    }

    private TextInputLayout createTextInputLayout(Context context) {
        try {
            return TextInputAspect.aspectOf().createStringItemViewTextInputLayout(context);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so anything the aspect throws, checked or not, propagates
            // unwrapped. The throw keyword only gives the method a return path as far as Java is
            // concerned.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a TextInputLayout that fills its parent in both directions and has no margins.
     */
    static final TextInputLayout createDefaultTextInputLayout(StringItemView view, Context context) {
        TextInputLayout inputLayout = new TextInputLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inputLayout.setLayoutParams(params);
        return inputLayout;
    }

    private EditText createEditText(Context context) {
        EditText editText = new EditText(context);
        // Fixed 36dp height, converted with dip2px. Horizontal padding and text color come from
        // base-class fields.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36));
        editText.setLayoutParams(params);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setPadding(mPaddingOrMargin, 0, mPaddingOrMargin, 0);
        editText.setTextSize(14.0F);
        editText.setTextColor(mInputTextColor);
        editText.setBackgroundResource(R.drawable.shape_background_edit_text);
        return editText;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable object is
        // the one thrown.
        throw (T) thrown;
    }
}
