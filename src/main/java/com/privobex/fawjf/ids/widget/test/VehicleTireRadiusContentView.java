/*
 * Shows a tire-radius input for a dynamic test item. onDisplay builds its own DynamicInfoEntity
 * from the one it is given, inflates a spinner and a text field, and wires both to the first
 * parameter of that entity. Picking a spinner entry that has a value fills the field and locks it;
 * an entry without a value unlocks it for typing. Each text change has "mm" removed, is checked by
 * verifyValue and is stored on the parameter, and getDynamicInfo checks the current text again
 * before returning the entity. onDisplay must run before getDynamicInfo, because the fields that
 * getDynamicInfo reads are set there.
 */
package com.privobex.fawjf.ids.widget.test;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;
import com.privobex.fawjf.ids.R;

import java.math.BigDecimal;
import java.util.Map;

public class VehicleTireRadiusContentView extends DynamicTestContentView<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> {

    /**
     * Entity built in onDisplay and returned by getDynamicInfo; its first parameter is the same
     * object as dynamicParameterInfo.
     */
    private DynamicInfoEntity mDynamicInfo;
    private TextInputLayout textInputLayout;
    private TextInputEditText etValue;
    /**
     * First parameter of mDynamicInfo; it supplies the name, the bounds and the spinner entries,
     * and it receives the typed value.
     */
    private DynamicParameterInfoEntity dynamicParameterInfo;

    public VehicleTireRadiusContentView(Context context) {
        super(context);
    }

    @Override
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        // Trims and then removes every "mm", so "330mm" becomes "330" and "3mm30" also becomes
        // "330".
        String value = etValue.getText().toString().trim();
        value = value.replace("mm", "");
        try {
            verifyValue(value);
        } catch (ItemStyleVerifyTools.VerifyException e) {
            String error = e.getError();
            // The error is toasted only when the exception carries a message, and it is rethrown
            // either way, so the caller never gets the entity for an invalid value.
            if (!TextUtils.isEmpty(error)) Toaster.error(getContext(), error).show();
            throw e;
        }
        // Returns the same instance on every call, carrying whatever the last text change stored.
        return mDynamicInfo;
    }

    @Override
    protected void onDisplay(DynamicInfoEntity dynamicInfo) {
        mViewHolder.settingButton.setVisibility(View.VISIBLE);
        // Serializes and then parses dynamicInfo; the parsed result, not the argument, is what
        // this view edits and returns.
        String json = GsonConvertFactory.getInstance().toJson(dynamicInfo);
        mDynamicInfo = GsonConvertFactory.getInstance().fromJson(json,DynamicInfoEntity.class);
        mDynamicInfo.style = 1;
        // Requires at least one parameter; only the first one is shown and edited.
        dynamicParameterInfo = mDynamicInfo.dynamicParameterInfos.get(0);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_vehicle_tire_radius, this, true);
        CompatSpinner spinner = findViewById(R.id.spinner);
        textInputLayout = findViewById(R.id.text_input_layout);
        etValue = findViewById(R.id.et_value);
        // The hint shows the min and max strings as configured, before any parsing.
        String tipsText = getResources().getString(R.string.dynamic_test_label_input_range,dynamicParameterInfo.minValue,dynamicParameterInfo.maxValue);
        etValue.setHint(tipsText);
        SimpleSpinnerAdapter<ContentEntity> adapter = new SimpleSpinnerAdapter<ContentEntity>(getContext()) {
            @Override
            protected String getItemContent(ContentEntity object) {
                return object.content;
            }
        };
        adapter.setList(dynamicParameterInfo.content);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object contentEntity = spinner.getSelectedItem() ;
                if(contentEntity instanceof ContentEntity) {
                    ContentEntity entity = (ContentEntity)contentEntity;
                    // An entry without a value means free input, so the field is cleared and
                    // enabled.
                    if(Check.isEmpty(entity.value)) {
                        etValue.setText("");
                        etValue.setEnabled(true);
                    } else {
                        etValue.setEnabled(false);
                        // A preset is shown with an "mm" suffix and locked; e.g. the value "330"
                        // gives "330mm", which the text watcher strips back to "330" and stores.
                        etValue.setText(String.format("%smm",entity.value));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString().trim();
                value = value.replace("mm", "");
                // Text that is blank or only "mm" empties the field; an empty field is left as it is.
                if(TextUtils.isEmpty(value)){
                    // An already empty field is not cleared again; setText(null) fires this
                    // watcher once more with an empty editable, which then stops here.
                    if(editable.length() > 0) etValue.setText(null);
                } else {
                    try {
                        // On failure the error is toasted but the text stays, so the user can keep
                        // editing.
                        verifyValue(value);
                        dynamicParameterInfo.value = value;
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        String error = e.getError();
                        if (!TextUtils.isEmpty(error)) Toaster.error(getContext(), error).show();
                    }
                    // dynamicParameterInfo is this same element, so the stored value is the
                    // stripped text whether or not verification passed; getDynamicInfo verifies
                    // again before handing the entity out.
                    mDynamicInfo.dynamicParameterInfos.get(0).value = value;
                }

            }
        });
    }

    /**
     * Returns true or throws a VerifyException carrying a user-facing message; it never returns
     * false. Checks run in this order: missing parameter, unparsable max, unparsable min, empty
     * input, unparsable input, above max, below min, so bad bounds are reported before anything
     * about the input.
     */
    protected boolean verifyValue(String value) throws ItemStyleVerifyTools.VerifyException {
        if (dynamicParameterInfo==null){
            String tipsValue = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_configuration_data_exception);
            throw new ItemStyleVerifyTools.VerifyException(tipsValue);
        }
        String parameterName = dynamicParameterInfo.name;
        String maxValue = dynamicParameterInfo.maxValue;
        String minValue = dynamicParameterInfo.minValue;

        BigDecimal maxDecimal;
        BigDecimal minDecimal;
        BigDecimal decimalValue;

        try {
            // Bounds are parsed on every call; an unparsable max stops validation with a message
            // naming the parameter and that max.
            decimalValue = new BigDecimal(maxValue);
            maxDecimal = decimalValue;
        } catch (Exception e) {
            String tipsValue = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_max_value_data_exception,parameterName,maxValue);
            throw new ItemStyleVerifyTools.VerifyException(tipsValue);
        }

        try {
            decimalValue = new BigDecimal(minValue);
            minDecimal = decimalValue;
        } catch (Exception e) {
            String tipsValue = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_min_value_data_exception,parameterName,minValue);
            throw new ItemStyleVerifyTools.VerifyException(tipsValue);
        }

        if (Check.isEmpty(value)){
            String tipsValue = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_please_input_value,parameterName,minValue,maxValue);
            throw new ItemStyleVerifyTools.VerifyException(tipsValue);
        }

        try {
            decimalValue = new BigDecimal(value);
        } catch (Exception e) {
            String tipsValue = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_input_decimal_value_exception);
            throw new ItemStyleVerifyTools.VerifyException(tipsValue);
        }

        // compareTo ignores scale, so "400.0" equals a max of "400" and passes. With min "300" and
        // max "400", "410" fails here and the message shows "400" via toPlainString.
        if (decimalValue.compareTo(maxDecimal) > 0){
            String tipsValue = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_cannot_more_than_max_value,parameterName,maxDecimal.toPlainString());
            throw new ItemStyleVerifyTools.VerifyException(tipsValue);
        }


        // A value equal to the minimum is allowed; only strictly smaller values fail, e.g. "299.9"
        // against a min of "300".
        if (decimalValue.compareTo(minDecimal) < 0){
            String tipsValue = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_cannot_less_than_min_value,parameterName,minDecimal.toPlainString());
            throw new ItemStyleVerifyTools.VerifyException(tipsValue);
        }

        return true;
    }

}
