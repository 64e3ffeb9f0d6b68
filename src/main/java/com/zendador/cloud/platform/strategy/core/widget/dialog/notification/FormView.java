/*
 * Renders a list of FormItemConfig entries as form rows and later reads them back as a validated
 * id-to-value map. addFormView builds a labelled EditText row for style 1, a labelled spinner row
 * for style 2 and a Glide-loaded image for style 4. It tags each input with its config and records
 * it in editTexts or spinners. getCallbackData walks those lists, checks each text value against
 * its config's inputType and bounds through verifyValue, and collects the spinner selections.
 * clear must run between two configs, because addFormView only appends.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog.notification;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.FormItemConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils.AutoSizeUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.NestedScrollView;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormView extends LinearLayout {
    /**
     * Inputs are kept in creation order, and getCallbackData reads them in that order.
     */
    public List<EditText> editTexts = new ArrayList<>();
    public List<CompatSpinner> spinners = new ArrayList<>();
    public LinearLayout container;
    public NestedScrollView scrollView;

    public FormView(Context context) {
        super(context);
        init(context);
    }

    public FormView(Context context,
                    @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FormView(Context context,
                    @Nullable AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, R.layout.layout_form_view, this);
        scrollView = findViewById(R.id.scroll_view_form_view);
        container = findViewById(R.id.container_form_view);
    }

    /**
     * A null or empty list adds nothing.
     */
    public void addFormView(List<FormItemConfig> configs) {
        if (configs == null || configs.size() == 0) {
            return;
        }
        Context context = getContext();
        // One LayoutParams instance is shared by every row and image made in this call, so all of
        // them get the same 10dp left, right and bottom margins and vertical centering.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int st = AutoSizeUtils.dp2px(context, 10);
        // Half the 10dp gap in pixels, by integer division: for example 21px gives 10. It is used
        // for the input's left margin and vertical padding.
        int sv = st / 2;
        params.gravity = Gravity.CENTER_VERTICAL;
        params.bottomMargin = st;
        params.rightMargin = st;
        params.leftMargin = st;
        // The input width (130dp), the dropdown width (70dp) and the Glide request manager are
        // each created on first need and reused for the rest of the loop.
        Integer dlw = null;
        Integer wdp = null;
        RequestManager with = null;
        for (FormItemConfig config : configs) {
            // Items whose style is not 1, 2 or 4 are skipped and produce no view.
            if (config.style == 1) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(HORIZONTAL);
                // Width 0 with weight 1 makes the title take whatever width is left beside the
                // fixed-width input.
                LayoutParams textViewParam = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                textViewParam.weight = 1;
                TextView textView = new TextView(context);
                textView.setLayoutParams(textViewParam);
                textView.setGravity(Gravity.CENTER_VERTICAL);  //重要
                EditText editText = new EditText(context);
                LayoutParams etp = new LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                if(wdp ==null){
                    wdp = AutoSizeUtils.dp2px(context, 130);
                }
                etp.width = wdp;  //重要
                etp.leftMargin = sv;
                editText.setLayoutParams(etp);
                editText.setPadding(st,sv,st,sv);
                editText.setBackgroundResource(R.drawable.bg_edit_text);
                // A null value shows as an empty field.
                editText.setText(config.value == null ? "" : config.value);
                // getCallbackData finds the config through this tag and leaves out any EditText
                // that lacks it.
                editText.setTag(R.id.edit_text_id, config);  //重要
                textView.setText(config.title);
                container.addView(linearLayout);
                linearLayout.addView(textView);
                linearLayout.addView(editText);
                editTexts.add(editText);
            } else if (config.style == 2) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(HORIZONTAL);
                LayoutParams textViewParam = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);  //重要高
                textViewParam.weight = 1;
                TextView textView = new TextView(context);
                textView.setLayoutParams(textViewParam);
                textView.setGravity(Gravity.CENTER_VERTICAL);  //重要
                CompatSpinner spinner = new CompatSpinner(context);
                LayoutParams etp = new LayoutParams(0, LayoutParams.WRAP_CONTENT); //重要高
                if(wdp ==null){
                    wdp = AutoSizeUtils.dp2px(context, 130);
                }
                etp.width = wdp;  //重要
                etp.leftMargin = sv;
                spinner.setLayoutParams(etp);
                spinner.setTag(R.id.spinner_id, config);  //重要
                spinner.setPadding(st,sv,st,sv);
                if(dlw ==null){
                    dlw = AutoSizeUtils.dp2px(context, 70);
                }
                spinner.setDropDownWidth(dlw);
                // The adapter shows each option's name, while getCallbackData later reports the
                // selected option's value.
                SimpleSpinnerAdapter<FormItemConfig.OptionsBean> adapter = new SimpleSpinnerAdapter<FormItemConfig.OptionsBean>(getContext()) {
                    @Override
                    protected String getItemContent(FormItemConfig.OptionsBean options) {
                        return options.name;
                    }
                };
                spinner.setAdapter(adapter);
                adapter.setList(config.options);
                textView.setText(config.title);
                container.addView(linearLayout);
                linearLayout.addView(textView);
                linearLayout.addView(spinner);
                spinners.add(spinner);
            }else if (config.style == 4) {
                // The image reuses the shared row params and loads from config.value.
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                imageView.setTag(R.id.image_view_id,config);
                if(with==null)
                    with = Glide.with(context);
                with.load(config.value).into(imageView);
                container.addView(imageView);
            }
        }
    }

    /**
     * Ends either with true or with a VerifyException whose localized message names the field's
     * title. The error path never returns normally to the caller.
     */
    protected boolean verifyValue(FormItemConfig data,String value) throws ItemStyleVerifyTools.VerifyException{
        if(data==null){
            throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_configuration_data_exception);
            return false;
        }
        int length= value==null ? 0 : value.length();
        String inputType = data.inputType;
        String title = data.title;
        // For inputType STRING, in any case, the bounds limit the text length. Any other
        // inputType, null included, means the value must be a decimal number within the bounds.
        boolean equalsIgnoreCase = "STRING".equalsIgnoreCase(inputType);
        if(equalsIgnoreCase&&length==0){
            throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_input_string_value_exception,title);
            return false;
        }//空
        String mvs= data.maxValue;
        BigDecimal max;
        // A missing or unparsable maxValue is an error for numeric fields. For STRING fields it
        // leaves the length unlimited at Integer.MAX_VALUE. minValue below works the same way,
        // falling back to Integer.MIN_VALUE.
        try{
            max = new BigDecimal(mvs);
        }catch (Exception e){
            if(!equalsIgnoreCase){
                throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_max_value_data_exception,title,mvs);
                return false;
            }
            max =new BigDecimal(Integer.MAX_VALUE);
        }
        String minvs= data.minValue;
        BigDecimal min;
        try{
            min= new BigDecimal(minvs);
        }catch (Exception e){
            if(!equalsIgnoreCase){
                throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_min_value_data_exception,title,minvs);
                return false;
            }
            min =new BigDecimal(Integer.MIN_VALUE);
        }
        if(equalsIgnoreCase){//字符
            // intValueExact throws ArithmeticException, not VerifyException, if the bound has a
            // fractional part or lies outside int range. Example: with min "2", max "20" and value
            // "abc", length 3 lies within 2..20 and passes.
            int i = max.intValueExact();
            if(length>i){
                throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_cannot_more_than_max_length,title,i);
                return false;
            }
            int ni = min.intValueExact();
            if(length<ni){
                throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_cannot_less_than_min_length,title,ni);
                return false;
            }
        }else {
            // An empty numeric field fails with a message that includes the raw min and max
            // strings.
            if(length==0){
                throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_please_input_value,title,minvs,mvs);
                return false;
            }
            BigDecimal result;
            try{
                result= new BigDecimal(value);
            }catch (Exception e){
                throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_input_decimal_value_exception,title);
                return false;
            }
            // Example: with min "0" and max "100", the value "100.5" compares above 100 and fails,
            // reporting "100". The value "1e2" parses to 100 and passes, because equality is
            // allowed.
            if(result.compareTo(max)>0){
                throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_cannot_more_than_max_value,title,max.toPlainString());
                return false;
            }
            if(result.compareTo(min)<0){
                throwsVerifyException(getResources(),R.string.detection_dynamic_test_parameter_item_tips_cannot_less_than_min_value,title,min.toPlainString());
                return false;
            }
        }
        return true;
    }

    /**
     * Always throws. Format arguments are applied only when at least one is given, so messages
     * without placeholders are fetched unformatted.
     */
    protected void throwsVerifyException(Resources resources, int msgId, Object... arg)throws ItemStyleVerifyTools.VerifyException {
        if(arg != null && arg.length>0) {
            throw new ItemStyleVerifyTools.VerifyException(resources.getString(msgId,arg));
        }else {
            throw new ItemStyleVerifyTools.VerifyException(resources.getString(msgId));
        }
    }

    /**
     * Text fields are checked in creation order and the first failure throws, so no partial map
     * reaches the caller. Values are trimmed before they are checked and stored. Keys are config
     * ids, and a spinner sharing an id with a text field overwrites it because spinners are read
     * afterwards.
     */
    public Map<String,String> getCallbackData()throws ItemStyleVerifyTools.VerifyException{
        Map<String,String> result =new HashMap<>();
        int size = editTexts.size();
        if(size>0){
            EditText editText;
            Object tag;
            FormItemConfig data;
            String value;
            for(int i = 0;i<size;i++){
                editText= editTexts.get(i);
                tag = editText.getTag(R.id.edit_text_id);
                if(tag instanceof FormItemConfig) {
                    data = ((FormItemConfig) tag);
                    value = editText.getText().toString().trim();
                    if(verifyValue(data,value)) result.put(data.id,value);
                }
            }
        }
        size = spinners.size();
        if(size>0){
            CompatSpinner spinner;
            Object tag;
            FormItemConfig data;
            Object item;
            for(int i = 0;i<size;i++){
                spinner=spinners.get(i);
                tag = spinner.getTag(R.id.spinner_id);
                if(tag instanceof FormItemConfig){
                    data = ((FormItemConfig) tag);
                    // Spinner selections are not validated. If nothing is selected, or the item is
                    // not an OptionsBean, that id is left out.
                    item = spinner.getSelectedItem();
                    if(item instanceof FormItemConfig.OptionsBean){
                        result.put(data.id, ((FormItemConfig.OptionsBean) item).value);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Resets the view for the next addFormView call; without it, old rows and inputs accumulate
     * alongside new ones.
     */
    public void clear() {
        container.removeAllViews();
        editTexts.clear();
        spinners.clear();
    }
}
