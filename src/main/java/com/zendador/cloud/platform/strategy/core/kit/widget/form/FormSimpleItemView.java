/*
 * Shows a read-only name and value row. Construction inflates the layout, looks up its parts, then
 * applies the FormItemView attributes. The setters change the two texts, their alignment, colours,
 * visibility and the share of the row width each side takes. Sizes from XML pass through px2sp
 * before setTextSize, and the public colour setters take resource ids, resolved through
 * getResources. The whole value area can be swapped for an arbitrary view.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

public class FormSimpleItemView extends LinearLayout {

    private LinearLayout mItemLayout;
    private LinearLayout mItemNameLayout;
    private AppCompatTextView mItemNameText;
    private AppCompatTextView mItemValueText;
    private LinearLayout mItemValueLayout;
    private LinearLayout mItemLineLayout;

    public FormSimpleItemView(Context context) {
        super(context);

        init(context, null);
    }

    public FormSimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Views are looked up before attributes are parsed, because parseAttributes writes to those
     * fields. With null attrs the array is still returned, so defaults are applied.
     */
    private void init(Context context, AttributeSet attrs) {
        initView(context);
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.FormItemView));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_form_item_simple, this, true);

        mItemLayout = findViewById(R.id.forms_item_layout);
        mItemNameLayout = findViewById(R.id.forms_item_layout_name);
        mItemNameText = findViewById(R.id.forms_item_name);
        mItemValueText = findViewById(R.id.forms_item_value);
        mItemValueLayout = findViewById(R.id.forms_item_layout_value);
        mItemLineLayout = findViewById(R.id.forms_item_layout_line);
    }

    private void parseAttributes(TypedArray ta) {
        if (ta == null) {
            return;
        }

        setItemName(ta.getText(R.styleable.FormItemView_itemName));
        // getDimension yields pixels, which are converted by ConversionTools.px2sp and passed to
        // the one-argument setTextSize. TextView reads that argument in sp.
        float itemNameSize = ta.getDimension(R.styleable.FormItemView_itemNameSize, 0);
        if (itemNameSize > 0)
            setItemNameSize(ConversionTools.px2sp(itemNameSize));
        // This list has two more cases than the edit-capable item view. For example, 4 gives
        // Gravity.CENTER | Gravity.RIGHT, and an absent attribute reads 0 and takes the
        // CENTER_HORIZONTAL default.
        switch (ta.getInt(R.styleable.FormItemView_itemNameGravity, 0)) {
            case ItemGravity.CENTER:
                setItemNameGravity(Gravity.CENTER);
                break;
            case ItemGravity.CENTER_HORIZONTAL:
                setItemNameGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case ItemGravity.CENTER_VERTICAL:
                setItemNameGravity(Gravity.CENTER_VERTICAL);
                break;
            case ItemGravity.CENTER_RIGHT:
                setItemNameGravity(Gravity.CENTER | Gravity.RIGHT);
                break;
            case ItemGravity.CENTER_LEFT:
                setItemNameGravity(Gravity.CENTER | Gravity.LEFT);
                break;
            default:
                setItemNameGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        // The raw colour goes straight to the text view, because setItemNameColor expects a
        // resource id. 0 is the not-set marker.
        int itemNameColor = ta.getColor(R.styleable.FormItemView_itemNameColor, 0);
        if (itemNameColor != 0)
            mItemNameText.setTextColor(itemNameColor);
        int itemNameBackgroundColor = ta.getColor(R.styleable.FormItemView_itemNameBackgroundColor, 0);
        if (itemNameBackgroundColor != 0)
            mItemNameText.setBackgroundColor(itemNameBackgroundColor);
        // The default 0 passes the >= 0 test. So without the attribute, the name container gets
        // WRAP_CONTENT width and weight 0; only a negative value skips this call.
        float itemNameWeight = ta.getFloat(R.styleable.FormItemView_itemNameWeight, 0);
        if (itemNameWeight >= 0)
            setItemNameWeight(itemNameWeight);

        setItemValue(ta.getText(R.styleable.FormItemView_itemValue));
        float itemValueSize = ta.getDimension(R.styleable.FormItemView_itemValueSize, 0);
        if (itemValueSize > 0)
            setItemValueSize(ConversionTools.px2sp(itemValueSize));
        switch (ta.getInt(R.styleable.FormItemView_itemValueGravity, 0)) {
            case ItemGravity.CENTER:
                setItemValueGravity(Gravity.CENTER);
                break;
            case ItemGravity.CENTER_HORIZONTAL:
                setItemValueGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case ItemGravity.CENTER_VERTICAL:
                setItemValueGravity(Gravity.CENTER_VERTICAL);
                break;
            case ItemGravity.CENTER_RIGHT:
                setItemValueGravity(Gravity.CENTER | Gravity.RIGHT);
                break;
            case ItemGravity.CENTER_LEFT:
                setItemValueGravity(Gravity.CENTER | Gravity.LEFT);
                break;
            default:
                setItemValueGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        int itemValueColor = ta.getColor(R.styleable.FormItemView_itemValueColor, 0);
        if (itemValueColor != 0)
            mItemValueText.setTextColor(itemValueColor);
        int itemValueBackgroundColor = ta.getColor(R.styleable.FormItemView_itemValueBackgroundColor, 0);
        if (itemValueBackgroundColor != 0)
            mItemValueText.setBackgroundColor(itemValueBackgroundColor);
        float itemValueWeight = ta.getFloat(R.styleable.FormItemView_itemValueWeight, 0);
        if (itemValueWeight >= 0)
            setItemValueWeight(itemValueWeight);

        // The divider is shown unless the attribute is explicitly false.
        boolean hasDivideLine = ta.getBoolean(R.styleable.FormItemView_hasDivideLine, true);
        setHasDivideLine(hasDivideLine);

        ta.recycle();
    }


    public void setItemName(@StringRes int resId) {
        mItemNameText.setText(resId);
    }

    public void setItemName(CharSequence text) {
        mItemNameText.setText(text);
    }

    public void setItemNameSize(float textSize) {
        mItemNameText.setTextSize(textSize);
    }

    public void setItemNameSize(int unit, float size) {
        mItemNameText.setTextSize(unit, size);
    }

    public void setItemNameGravity(int gravity) {
        mItemNameText.setGravity(gravity);
    }

    /**
     * The argument is looked up as a colour resource. Passing a raw colour int instead makes
     * getColor throw Resources.NotFoundException.
     */
    public void setItemNameColor(@ColorRes int colorResId) {
        mItemNameText.setTextColor(getResources().getColor(colorResId));
    }

    public void setItemNameBackgroundColor(@ColorRes int colorResId) {
        mItemNameText.setBackgroundColor(getResources().getColor(colorResId));
    }

    /**
     * Only the label changes; its container and the divider keep their visibility.
     */
    public void setItemNameVisibility(int visibility) {
        mItemNameText.setVisibility(visibility);
    }

    /**
     * Weight 0 means wrap-content width. Any other weight sets width 0 so the weights split the
     * leftover row space; for example, name 1 and value 2 take one third and two thirds of it. The
     * cast requires the container's parent to be a LinearLayout. The existing params are edited in
     * place.
     */
    public void setItemNameWeight(float weight) {
        if (weight == 0) {
            ((LayoutParams) mItemNameLayout.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
        } else {
            ((LayoutParams) mItemNameLayout.getLayoutParams()).width = 0;
        }
        ((LayoutParams) mItemNameLayout.getLayoutParams()).weight = weight;
    }

    public void setItemValue(int resId) {
        mItemValueText.setText(resId);
    }

    public void setItemValue(CharSequence text) {
        mItemValueText.setText(text);
    }

    public void setItemValueSize(float textSize) {
        mItemValueText.setTextSize(textSize);
    }

    public void setItemValueSize(int unit, float size) {
        mItemValueText.setTextSize(unit, size);
    }

    public void setItemValueGravity(int gravity) {
        mItemValueText.setGravity(gravity);
    }

    /**
     * The argument is a colour resource id, resolved through getResources like setItemNameColor.
     */
    public void setItemValueColor(@ColorRes int colorResId) {
        mItemValueText.setTextColor(getResources().getColor(colorResId));
    }

    public void setItemValueBackgroundColor(@ColorRes int colorResId) {
        mItemValueText.setBackgroundColor(getResources().getColor(colorResId));
    }

    public void setItemValueVisibility(int value) {
        mItemValueText.setVisibility(value);
    }

    /**
     * Works like setItemNameWeight, but on the value container. Weight 0 means wrap-content width,
     * otherwise width 0 shares the leftover space.
     */
    public void setItemValueWeight(float weight) {
        if (weight == 0) {
            ((LayoutParams) mItemValueLayout.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
        } else {
            ((LayoutParams) mItemValueLayout.getLayoutParams()).width = 0;
        }
        ((LayoutParams) mItemValueLayout.getLayoutParams()).weight = weight;
    }

    public void setHasDivideLine(boolean hasDivideLine) {
        mItemLineLayout.setVisibility(hasDivideLine ? VISIBLE : GONE);
    }

    /**
     * Removes every child of the value container before adding the given view. A view that already
     * has a parent makes addView throw IllegalStateException.
     */
    public void setItemValueView(View itemValueView) {
        mItemValueLayout.removeAllViews();
        mItemValueLayout.addView(itemValueView);
    }


    /**
     *  视图内元素对齐方式常量定义。
     *  （视图内元素：{@link #mItemLayout}）
     */
    interface ItemGravity {
        /**
         * Matched against the integers read from itemNameGravity and itemValueGravity. An absent
         * attribute reads 0 and matches none of them.
         */
        int CENTER = 1;                 // 用户主动选择居中对齐方式
        int CENTER_HORIZONTAL = 2;      // “名称”文本和“值”文本默认对齐方式
        int CENTER_VERTICAL = 3;        // 用户主动选择垂直对齐方式
        int CENTER_RIGHT = 4;           // 用户主动选择向右对齐方式
        int CENTER_LEFT = 5;            // 用户主动选择向左对齐方式
    }
}
