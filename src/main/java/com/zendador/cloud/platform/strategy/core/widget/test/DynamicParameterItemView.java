/*
 * Base row for editing one dynamic test parameter: a name label on the left and a value area on
 * the right that each subclass fills. create picks the subclass from the parameter's item style
 * and binds the parameter. setDynamicParameterInfo then refreshes the name and asks the subclass
 * to show the value through setupItemValue. verifyValue checks a candidate string against the
 * parameter's style and min/max bounds, and reports any failure by throwing VerifyException with a
 * localized message. setupItemValueLayout is called from the base constructor, so it runs before
 * the subclass's own field initializers.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.DigitalItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.StringItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.SwitchItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.SwitchValueItemView;

import java.math.BigDecimal;

/**
 * 动态测试参数Item
 */
public abstract class DynamicParameterItemView extends LinearLayout {
    /**
     * Minimum row height in dp, converted to pixels in init.
     */
    protected static final int DEFAULT_ITEM_MIX_HEIGHT = 40;
    protected static final int DEFAULT_TEXT_SIZE = 14;
    protected static final String DEFAULT_TEXT_COLOR = "#333333";
    protected static final String DEFAULT_TEXT_COLOR_INPUT = "#535353";

    protected int mScreenWidth;
    protected int mItemHeight;
    /**
     * One 8dp spacing used for all padding in the row.
     */
    protected int mPaddingOrMargin;
    protected int mTextColor;
    protected int mInputTextColor;

    private LinearLayout mItemNameLayout;
    private AppCompatTextView mItemNameTextView;
    private LinearLayout mItemValueLayout;

    /**
     * Parameter bound to this row; setDynamicParameterInfo replaces null with an empty entity.
     */
    protected DynamicParameterInfoEntity dynamicParameterInfo;

    public DynamicParameterItemView(Context context) {
        super(context);
        init(context);
    }

    public DynamicParameterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicParameterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Uses the system density, not the context's, and rounds to nearest: 8dp at density 1.5 gives
     * (int)(12 + 0.5) = 12.
     */
    protected static int dip2px(int dip){
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int)(dip * density + 0.5f);
    }

    /**
     * Returns null when either argument is null or the style is none of the five handled cases;
     * SWITCH and OPTION share SwitchItemView.
     */
    public static DynamicParameterItemView create(Context context, DynamicParameterInfoEntity dynamicParameterInfo) {
        DynamicParameterItemView itemView = null;
        if (context != null && dynamicParameterInfo != null) {
            switch (dynamicParameterInfo.getItemStyleType()) {
                case DIGITAL:
                    itemView = new DigitalItemView(context);
                    break;
                case STRING:
                    itemView = new StringItemView(context);
                    break;
                case SWITCH_VALUE:
                    itemView = new SwitchValueItemView(context);
                    break;
                case SWITCH:
                case OPTION:
                    itemView = new SwitchItemView(context);
                    break;
            }
        }

        // Binding happens after construction, so the subclass's value layout already exists when
        // setupItemValue runs.
        if(itemView != null){
            itemView.setDynamicParameterInfo(dynamicParameterInfo);
        }

        return itemView;
    }

    private void init(Context context) {
        // Sizes and colors are set before initView, which reads them while building the child
        // views.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        mItemHeight = dip2px(DEFAULT_ITEM_MIX_HEIGHT);
        mPaddingOrMargin = dip2px(8);
        mTextColor = Color.parseColor(DEFAULT_TEXT_COLOR);
        mInputTextColor = Color.parseColor(DEFAULT_TEXT_COLOR_INPUT);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(mItemHeight);

        this.initView(context);
    }

    private void initView(Context context) {

        mItemNameLayout = new LinearLayout(context);
        mItemNameTextView = new AppCompatTextView(context);
        mItemValueLayout = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams;

        // Zero widths with weights 1 and 2 split the row's width one third to the name and two
        // thirds to the value.
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        mItemNameLayout.setLayoutParams(layoutParams);
        mItemNameLayout.setOrientation(HORIZONTAL);
        mItemNameLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mItemNameLayout.setPadding(mPaddingOrMargin, mPaddingOrMargin, mPaddingOrMargin, mPaddingOrMargin);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemNameTextView.setLayoutParams(layoutParams);
        mItemNameTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mItemNameTextView.setTextSize(DEFAULT_TEXT_SIZE);
        mItemNameTextView.setTextColor(mTextColor);
        mItemNameTextView.setPadding(0, 0, mPaddingOrMargin, 0);
        // The hint shows only while the name text is empty or null.
        mItemNameTextView.setHint("Dynamic Parameter Name");

        mItemNameLayout.addView(mItemNameTextView);

        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 2;
        mItemValueLayout.setLayoutParams(layoutParams);
        mItemValueLayout.setOrientation(VERTICAL);
        mItemValueLayout.setGravity(Gravity.TOP | Gravity.LEFT);
        mItemValueLayout.setPadding(mPaddingOrMargin, mPaddingOrMargin, mPaddingOrMargin, mPaddingOrMargin);
        mItemValueLayout.setMinimumHeight(mItemHeight);

        //====== 设置定制化Layout ======
        setupItemValueLayout(mItemValueLayout);

        addView(mItemNameLayout);
        addView(mItemValueLayout);
    }

    public void setItemName(String itemName){
        mItemNameTextView.setText(itemName);
    }

    /**
     * Never returns null; a missing entity is replaced by a new empty one, which is also stored.
     */
    public DynamicParameterInfoEntity getDynamicParameterInfo() throws ItemStyleVerifyTools.VerifyException {
        if(dynamicParameterInfo == null){
            dynamicParameterInfo = new DynamicParameterInfoEntity();
        }
        return dynamicParameterInfo;
    }

    /**
     * A null parameter becomes an empty entity, so updateView and verifyValue always have one to
     * read.
     */
    public void setDynamicParameterInfo(DynamicParameterInfoEntity parameterInfo) {
        this.dynamicParameterInfo = parameterInfo;
        if(this.dynamicParameterInfo == null){
            this.dynamicParameterInfo = new DynamicParameterInfoEntity();
        }
        this.updateView();
    }

    protected void updateView() {
        this.setItemName(dynamicParameterInfo != null? dynamicParameterInfo.name: null);
        setupItemValue(dynamicParameterInfo != null? dynamicParameterInfo: new DynamicParameterInfoEntity());
    }

    /**
     * Helper for subclasses: a full-width horizontal row for their value controls.
     */
    protected LinearLayout createLayout(Context context){
        LinearLayout layout = new LinearLayout(context);
        LayoutParams converterLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(converterLayoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.TOP | Gravity.LEFT);

        return layout;
    }

    /**
     * Called from the base constructor while the row is being built.
     */
    protected abstract void setupItemValueLayout(LinearLayout layout);

    /**
     * Called on each bind to show the parameter's current value.
     */
    protected abstract void setupItemValue(DynamicParameterInfoEntity parameterInfo);

    /**
     * Returns true when the value passes. Every failure goes through throwsVerifyException, so
     * callers learn of it from the thrown VerifyException.
     */
    protected boolean verifyValue(String value) throws ItemStyleVerifyTools.VerifyException {
        if (dynamicParameterInfo == null) {
            throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_configuration_data_exception);
            return false;
        }

        String name = dynamicParameterInfo.name;

        // Length counts trimmed characters and null counts as empty, but the checks below compare
        // the untrimmed value.
        int length = (value == null ? 0 : value.trim().length());
        ItemStyleType itemStyleType = dynamicParameterInfo.getItemStyleType();

        //Whether it is a bool type
        if (itemStyleType == ItemStyleType.SWITCH) {
            // Accepts exactly "0" or "1"; " 1" fails because equals compares the untrimmed text.
            if (length == 0 || (!"0".equals(value) && !"1".equals(value))) {
                throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_input_boolean_value_exception, name);
            }
        } else {
            // For STRING the bounds limit length, not a numeric value.
            boolean isString = itemStyleType == ItemStyleType.STRING;
            if (isString && length == 0) {
                throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_input_string_value_exception, name);
                return false;
            }

            // A string item without valid limits falls back to the widest range
            String maxValueTxt = dynamicParameterInfo.maxValue;
            BigDecimal bigDecimalMax;
            try {
                // A null or unparseable bound is an error for numeric styles, while STRING falls
                // back to the full int range.
                bigDecimalMax = new BigDecimal(maxValueTxt);
            } catch (Exception e) {
                if (!isString) {
                    throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_max_value_data_exception, name, maxValueTxt);
                    return false;
                }
                bigDecimalMax = new BigDecimal(Integer.MAX_VALUE);
            }

            String minValueTxt = dynamicParameterInfo.minValue;
            BigDecimal bigDecimalMin;
            try {
                bigDecimalMin = new BigDecimal(minValueTxt);
            } catch (Exception e) {
                if (!isString) {
                    throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_min_value_data_exception, name, minValueTxt);
                    return false;
                }
                bigDecimalMin = new BigDecimal(Integer.MIN_VALUE);
            }

            if (isString) {
                //If it is a string input type, the length is verified
                int maxInt = bigDecimalMax.intValueExact();
                if (length > maxInt) {
                    throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_cannot_more_than_max_length, name, maxInt);
                    return false;
                }

                int minInt = bigDecimalMin.intValueExact();
                if (length < minInt) {
                    throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_cannot_less_than_min_length, name, minInt);
                    return false;
                }
            } else if (itemStyleType == ItemStyleType.DIGITAL
                    || itemStyleType == ItemStyleType.OPTION
                    || itemStyleType == ItemStyleType.SWITCH_VALUE) {
                //If it is numeric, validate that the number is within the range
                if (length == 0) {
                    throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_please_input_value, name, minValueTxt, maxValueTxt);
                    return false;
                }
                BigDecimal bigDecimalValue;
                try {
                    // The untrimmed text is parsed, so " 5" fails here with the decimal message.
                    bigDecimalValue = new BigDecimal(value);
                } catch (Exception e) {
                    throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_input_decimal_value_exception, name);
                    return false;
                }

                // compareTo ignores scale: with max "100", "100.0" passes and "100.01" fails.
                if (bigDecimalValue.compareTo(bigDecimalMax) > 0) {
                    // toPlainString keeps the message free of exponent form, so 1E+3 shows as
                    // 1000.
                    throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_cannot_more_than_max_value, name, bigDecimalMax.toPlainString());
                    return false;
                }

                if (bigDecimalValue.compareTo(bigDecimalMin) < 0) {
                    throwsVerifyException(getResources(), R.string.detection_dynamic_test_parameter_item_tips_cannot_less_than_min_value, name, bigDecimalMin.toPlainString());
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Formats the string resource with the given values when there are any, otherwise loads it as
     * is; either way it always throws.
     */
    protected void throwsVerifyException(Resources resources, int stringId, Object... values) throws ItemStyleVerifyTools.VerifyException {
        if (values != null && values.length > 0) {
            throw new ItemStyleVerifyTools.VerifyException(resources.getString(stringId, values));
        } else {
            throw new ItemStyleVerifyTools.VerifyException(resources.getString(stringId));
        }
    }
}
