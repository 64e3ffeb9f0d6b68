/*
 * Provides a numeric input row for a dynamic parameter, built as an EditText inside a
 * TextInputLayout that is placed in the value area supplied by the base view. setupItemValueLayout
 * creates the two fields, and setupItemValue uses them, so the fields are null until the layout
 * step has run. While the user types, each non-empty value that passes verifyValue is written back
 * to the entity, and a failing value shows its error on the input layout. getDynamicParameterInfo
 * checks the current text once more, rethrows any VerifyException, and otherwise returns the base
 * entity with the trimmed value set.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

public class DigitalItemView extends DynamicParameterItemView {
    TextInputLayout mItemValueInputLayout;
    EditText mItemValueEditText;

    public DigitalItemView(Context context) {
        super(context);
    }

    public DigitalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigitalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setupItemValueLayout(LinearLayout itemValueLayout) {
        // Children are built with the value layout's own context.
        Context context = itemValueLayout.getContext();
        mItemValueInputLayout = createTextInputLayout(context);
        mItemValueEditText = createEditText(context);
        mItemValueInputLayout.addView(mItemValueEditText);
        itemValueLayout.addView(mItemValueInputLayout);
    }

    @Override
    protected void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo) {
        String value = dynamicParameterInfo.value;
        mItemValueEditText.setText(value);
        // The hint shows the allowed range from the entity's minValue and maxValue.
        mItemValueEditText.setHint(getResources().getString(R.string.dynamic_test_label_input_range, dynamicParameterInfo.minValue, dynamicParameterInfo.maxValue));
        // With the floating hint turned off, the range hint appears as plain placeholder text
        // inside the EditText.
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
                String value = s.toString().trim();
                // Clearing the field removes the error but does not write back, so the entity
                // keeps its last valid value.
                if (TextUtils.isEmpty(value)) {
                    mItemValueInputLayout.setError(null);
                } else {
                    try {
                        // The entity is updated only after verification passes, so it never holds
                        // a rejected value.
                        verifyValue(value);
                        dynamicParameterInfo.value = value;
                        if (mItemValueInputLayout.getError() != null) {
                            mItemValueInputLayout.setError(null);
                        }
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        String msg = e.getError();
                        mItemValueInputLayout.setError(msg);
                    }
                }
            }
        });
    }

    @Override
    public DynamicParameterInfoEntity getDynamicParameterInfo() throws ItemStyleVerifyTools.VerifyException {
        // The trimmed text is checked, even when empty, so that a bad final value is shown inline
        // and also stops the caller. For example, " 12.5 " is checked and stored as "12.5".
        String value = mItemValueEditText.getText().toString().trim();
        try {
            verifyValue(value);
            if (mItemValueInputLayout.getError() != null) {
                mItemValueInputLayout.setError(null);
            }
        } catch (ItemStyleVerifyTools.VerifyException e) {
            String msg = e.getError();
            mItemValueInputLayout.setError(msg);
            throw e;
        }
        // The value from the field replaces whatever the base entity held, including any value
        // written by the text watcher.
        DynamicParameterInfoEntity dynamicParameterInfo = super.getDynamicParameterInfo();
        dynamicParameterInfo.value = value;
        return dynamicParameterInfo;
    }

    /**********************************************************************************************
     *
     * private methods
     *
     ***********************************************************************************************/
    private TextInputLayout createTextInputLayout(Context context) {
        // Fills the value layout in both directions, so the EditText width follows the row.
        TextInputLayout mTextInputLayout = new TextInputLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        mTextInputLayout.setLayoutParams(layoutParams);
        return mTextInputLayout;
    }

    private EditText createEditText(Context context) {
        EditText mEditText = new EditText(context);
        // Fixed 36 dp height, converted through the base class helper.
        int height = dip2px(36);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
        );
        mEditText.setLayoutParams(layoutParams);
        // The keyboard accepts signed decimal numbers such as "-3.5". verifyValue still enforces
        // the actual range.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Horizontal padding reuses the base class spacing value, and there is no vertical
        // padding, so the text fits the fixed height.
        mEditText.setPadding(mPaddingOrMargin, 0, mPaddingOrMargin, 0);
        mEditText.setTextSize(14.0F);
        mEditText.setTextColor(mInputTextColor);
        mEditText.setBackgroundResource(R.drawable.shape_background_edit_text);
        return mEditText;
    }
}
