/*
 * Edits a parameter whose value joins a choice and a number as "choice_number", using a spinner
 * above a numeric EditText. setupItemValueLayout creates both widgets. setupItemValue then splits
 * the stored value with getValue: part 0 picks the spinner item and part 1 fills the text. When
 * the chosen item's contentEn counts as off for SwitchValueConfig.isOff, the text field is
 * disabled and only the choice is kept. getDynamicParameterInfo verifies the number when the field
 * is enabled and rebuilds the joined value, so choice "1" with text "25" gives "1_25".
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;
import com.privobex.fawjf.sdk.aop.TextInputAspect;

public class SwitchValueItemView extends DynamicParameterItemView {
    private CompatSpinner           mItemValueSpinner;
    private TextInputLayout         mItemValueInputLayout;
    private EditText                mItemValueEditText;

    /**
     * Holds the value of the selected spinner item, or "" when the selection is not a
     * ContentEntity. It becomes the first part of the value built in getDynamicParameterInfo.
     */
    private String                  mItemValueSpinnerValue;

    public SwitchValueItemView(Context context) {
        super(context);
    }

    public SwitchValueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupItemValueLayout(LinearLayout itemLayout) {
        Context context = itemLayout.getContext();

        mItemValueSpinner = createSpinner(context);

        mItemValueInputLayout = createTextInputLayout(context);

        mItemValueEditText = createEditText(context);

        mItemValueInputLayout.addView(mItemValueEditText);

        LinearLayout spinnerLayout = createLayout(context);
        spinnerLayout.setBackgroundResource(R.drawable.shape_border_primary);
        spinnerLayout.addView(mItemValueSpinner);

        itemLayout.addView(spinnerLayout);
        // The spinner row is added before the input layout, so the choice sits above the number.
        itemLayout.addView(mItemValueInputLayout);
    }

    @Override
    protected void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo) {
        // The spinner is set up first because it enables or disables the EditText, which
        // setupItemValueLayout must already have created.
        setupItemValueSpinner(dynamicParameterInfo);
        setupItemValueInput(dynamicParameterInfo);
    }

    private void setupItemValueSpinner(DynamicParameterInfoEntity dynamicParameterInfo) {
        // For "1_25" this gives "1". A value with no underscore, such as "1", gives "", and then
        // the whole value is used to find the item.
        String value = getValue(dynamicParameterInfo.value, 0);
        if (Check.isEmpty(value)) {
            value = dynamicParameterInfo.value;
        }

        SimpleSpinnerAdapter<ContentEntity> spinnerAdapter = new SimpleSpinnerAdapter<ContentEntity>(getContext()) {
            @Override
            protected String getItemContent(ContentEntity item) {
                return item.content;
            }
        };
        mItemValueSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.setList(dynamicParameterInfo.content);
        mItemValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object selectItem = mItemValueSpinner.getSelectedItem();
                if (selectItem instanceof ContentEntity){
                    ContentEntity entity = (ContentEntity)selectItem;
                    String value = entity.value;
                    String valueEn = entity.contentEn;
                    // An item whose contentEn counts as off disables the number field, which also
                    // keeps the number out of getDynamicParameterInfo.
                    mItemValueEditText.setEnabled(!SwitchValueConfig.isOff(valueEn));
                    mItemValueSpinnerValue = value;
                }else{
                    mItemValueSpinnerValue = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // On a match, the pair's second element is the contentEn checked by isOff, and the field
        // state and stored choice are set here directly. With no match, only index 0 is selected,
        // and mItemValueSpinnerValue is left to the listener.
        ProtocolPair<Integer, String> protocolPair = ItemStyleVerifyTools.getContentEnForValue(value, dynamicParameterInfo.content);
        if (protocolPair != null){
            mItemValueEditText.setEnabled(!SwitchValueConfig.isOff(protocolPair.second));
            mItemValueSpinnerValue = value;
            mItemValueSpinner.setSelection(protocolPair.first);
        }else {
            mItemValueSpinner.setSelection(0);
        }
    }

    private void setupItemValueInput(DynamicParameterInfoEntity dynamicParameterInfo) {
        // Takes the part after the underscore, such as "25" from "1_25". When there is no second
        // part this is "", so the field stays empty and shows its hint.
        String value = getValue(dynamicParameterInfo.value, 1);
        mItemValueEditText.setText(value);
        // The hint always shows the min and max bounds as a range.
        mItemValueEditText.setHint(
                getResources().getString(
                        R.string.dynamic_test_label_input_range,
                        dynamicParameterInfo.minValue, dynamicParameterInfo.maxValue));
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
                // Empty text clears the error and leaves the entity alone. Valid text replaces the
                // entity's value with the trimmed text alone.
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    mItemValueInputLayout.setError(null);
                } else {
                    try {
                        verifyValue(text);
                        dynamicParameterInfo.value = text;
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
        String value;
        // Starts from the spinner's value; the number is appended only when the field is enabled.
        value = mItemValueSpinnerValue;

        // A disabled field, from an off item, is neither verified nor appended, so the result is
        // just the choice, such as "0".
        if (mItemValueEditText.isEnabled()){
            String tempValue = mItemValueEditText.getText().toString().trim();
            try {
                verifyValue(tempValue);
                if (mItemValueInputLayout.getError() != null) {
                    mItemValueInputLayout.setError(null);
                }
            }catch (ItemStyleVerifyTools.VerifyException e){
                String desc = e.getError();
                mItemValueInputLayout.setError(desc);
                throw e;
            }
            // Joined with an underscore so getValue can split it back: "1" and "25" give "1_25".
            value += "_" + tempValue;
        }

        DynamicParameterInfoEntity dynamicParameterInfo = super.getDynamicParameterInfo();
        dynamicParameterInfo.value = value;
        return dynamicParameterInfo;
    }

    private CompatSpinner createSpinner(Context context) {
        CompatSpinner spinner = new CompatSpinner(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36));
        spinner.setLayoutParams(params);
        spinner.setDropDownHorizontalOffset(0);
        spinner.setDropDownVerticalOffset(dip2px(36));
        return spinner;
    }

    private TextInputLayout createTextInputLayout(Context context) {
        try {
            return TextInputAspect.aspectOf().createSwitchValueItemViewTextInputLayout(context);
        } catch (Throwable throwable) {
            // Whatever the aspect throws is rethrown unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final TextInputLayout createDefaultTextInputLayout(SwitchValueItemView view, Context context) {
        TextInputLayout inputLayout = new TextInputLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin from mPaddingOrMargin separates the input from the spinner row above it.
        params.setMargins(0, view.mPaddingOrMargin, 0, 0);
        inputLayout.setLayoutParams(params);
        return inputLayout;
    }

    private EditText createEditText(Context context) {
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36));
        editText.setLayoutParams(params);
        // A numeric keyboard that also allows a sign and a decimal point, for the range-checked
        // number.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setPadding(mPaddingOrMargin, 0, mPaddingOrMargin, 0);
        editText.setTextSize(14.0F);
        editText.setTextColor(mInputTextColor);
        editText.setBackgroundResource(R.drawable.shape_background_edit_text);
        return editText;
    }

    /**
     * Returns part stID of the value split on underscores, or "" when the value is null, has no
     * underscore, or lacks that part. String.split drops trailing empty parts, so "1_" yields only
     * ["1"]; asking for index 1 then fails, and that failure is caught and turned into "".
     */
    private String getValue(String value, int stID){
        if (value != null && value.contains("_")){
            String[] vlues = value.split("_");
            try {
                return vlues[stID];
            }catch (Exception ex){
                return "";
            }
        }
        return "";
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as is.
        throw (T) thrown;
    }

}
