/*
 * A two-part form row, a name text and a value text each inside its own container, inflated from a
 * layout and styled from the FormItemView attributes. Construction inflates the layout, caches the
 * child views, then reads each attribute and applies it, mostly through the same public setters
 * callers use later. Sizes arrive as dimensions and gravity as a small integer code mapped to
 * Gravity flags. Weights decide whether each container wraps its content or shares the row's
 * width, and the value side can hold any custom view.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

public class SimpleItemView extends LinearLayout {

    private LinearLayout            mItemLayout;

    /**
     * Container whose LinearLayout params carry the name side's width and weight, while the text
     * view inside it gets the text styling.
     */
    private LinearLayout            mItemNameLayout;
    private AppCompatTextView       mItemNameText;

    /**
     * The value side mirrors the name side: text styling goes to this view, width and weight to
     * mItemValueLayout.
     */
    private AppCompatTextView       mItemValueText;
    private LinearLayout            mItemValueLayout;

    /**
     * Code-only construction passes null attrs, so parseAttributes sees only defaults: both
     * containers end up WRAP_CONTENT and both texts are centred horizontally.
     */
    public SimpleItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The views must be inflated and looked up before parseAttributes, because every attribute is
     * applied straight to those cached children.
     */
    private void init(Context context, AttributeSet attrs){
        initView(context);
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.FormItemView));
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated tree becomes children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_form_item_simple2, this, true);

        mItemLayout               = (LinearLayout) findViewById(R.id.forms_item_layout);

        mItemNameLayout           = (LinearLayout)       findViewById(R.id.forms_item_layout_name);
        mItemNameText             = (AppCompatTextView)  findViewById(R.id.forms_item_name);

        mItemValueText            = (AppCompatTextView)  findViewById(R.id.forms_item_value);
        mItemValueLayout          = (LinearLayout)       findViewById(R.id.forms_item_layout_value);
    }

    private void parseAttributes(TypedArray typedArray) {
        if (typedArray == null){ return; }

        // An absent attribute gives null here, and setText(null) leaves the name empty.
        setItemName(typedArray.getText(R.styleable.FormItemView_itemName));

        // getDimension returns pixels already scaled for the display; the value goes through
        // ConversionTools.px2sp because setTextSize(float) reads its argument in sp. The default 0
        // skips the call and keeps the layout's own size.
        float itemNameSize = typedArray.getDimension(R.styleable.FormItemView_itemNameSize, 0.0f);
        if (itemNameSize > 0.0f) {
            setItemNameSize(ConversionTools.px2sp(itemNameSize));
        }

        // The attribute holds an ItemGravity code, e.g. 4 becomes CENTER_VERTICAL | RIGHT. An
        // absent attribute reads 0, matches no case and falls to the default, the same
        // CENTER_HORIZONTAL that code 2 gives.
        switch (typedArray.getInt(R.styleable.FormItemView_itemNameGravity, 0)) {
            case ItemGravity.CENTER_VERTICAL:
                setItemNameGravity(Gravity.CENTER_VERTICAL);
                break;
            case ItemGravity.CENTER_HORIZONTAL:
                setItemNameGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case ItemGravity.CENTER:
                setItemNameGravity(Gravity.CENTER);
                break;
            case ItemGravity.CENTER_RIGHT:
                setItemNameGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case ItemGravity.CENTER_LEFT:
                setItemNameGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            default:
                setItemNameGravity(Gravity.CENTER_HORIZONTAL);
        }

        // 0 stands for "not set", so a fully transparent colour given in XML is ignored and the
        // layout's colour stays. The raw colour is applied directly, unlike setItemNameColor,
        // which expects a resource id.
        int itemNameColor = typedArray.getColor(R.styleable.FormItemView_itemNameColor, 0);
        if (itemNameColor != 0) {
            mItemNameText.setTextColor(itemNameColor);
        }

        int itemNameBackgroundColor = typedArray.getColor(R.styleable.FormItemView_itemNameBackgroundColor, 0);
        if (itemNameBackgroundColor != 0){
            mItemNameText.setBackgroundColor(itemNameBackgroundColor);
        }

        // Unlike size and colour, the default 0 passes the >= 0 test, so every inflation calls
        // setItemNameWeight. Without the attribute the name container becomes WRAP_CONTENT with
        // weight 0; only a negative value keeps the layout's own params.
        float itemNameWeight = typedArray.getFloat(R.styleable.FormItemView_itemNameWeight, 0.0f);
        if (itemNameWeight >= 0.0f) {
            setItemNameWeight(itemNameWeight);
        }

        // The value attributes follow the same rules as the name attributes above: null text
        // empties the view, 0 size or colour is skipped, and an unset gravity gives
        // CENTER_HORIZONTAL.
        setItemValue(typedArray.getText(R.styleable.FormItemView_itemValue));

        float itemValueSize = typedArray.getDimension(R.styleable.FormItemView_itemValueSize, 0.0f);
        if (itemValueSize > 0.0f) {
            setItemValueSize(ConversionTools.px2sp(itemValueSize));
        }

        switch (typedArray.getInt(R.styleable.FormItemView_itemValueGravity, 0)) {
            case ItemGravity.CENTER_VERTICAL:
                setItemValueGravity(Gravity.CENTER_VERTICAL);
                break;
            case ItemGravity.CENTER_HORIZONTAL:
                setItemValueGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case ItemGravity.CENTER:
                setItemValueGravity(Gravity.CENTER);
                break;
            case ItemGravity.CENTER_RIGHT:
                setItemValueGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case ItemGravity.CENTER_LEFT:
                setItemValueGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            default:
                setItemValueGravity(Gravity.CENTER_HORIZONTAL);
        }

        int itemValueColor = typedArray.getColor(R.styleable.FormItemView_itemValueColor, 0);
        if (itemValueColor != 0) {
            mItemValueText.setTextColor(itemValueColor);
        }

        int itemValueBackgroundColor = typedArray.getColor(R.styleable.FormItemView_itemValueBackgroundColor, 0);
        if (itemValueBackgroundColor != 0){
            mItemValueText.setBackgroundColor(itemValueBackgroundColor);
        }

        // As with the name, an unset weight still applies 0 and makes the value container
        // WRAP_CONTENT.
        float itemValueWeight = typedArray.getFloat(R.styleable.FormItemView_itemValueWeight, 0.0f);
        if (itemValueWeight >= 0.0f) {
            setItemValueWeight(itemValueWeight);
        }

        // Recycle only after the last read, since a TypedArray must not be used once returned.
        typedArray.recycle();
    }

    public void setItemName(@StringRes int resId) {
        mItemNameText.setText(resId);
    }

    public void setItemName(CharSequence txt) {
        mItemNameText.setText(txt);
    }

    /**
     * txtSize is read in sp; use the two-argument form for other units.
     */
    public void setItemNameSize(float txtSize){
        mItemNameText.setTextSize(txtSize);
    }

    public void setItemNameSize(int unit, float txtSize) {
        mItemNameText.setTextSize(unit, txtSize);
    }

    public void setItemNameGravity(int gravity){
        mItemNameText.setGravity(gravity);
    }

    /**
     * txtColor is a colour resource id resolved through the resources, not an ARGB value. A raw
     * colour passed here is treated as an id.
     */
    public void setItemNameColor(int txtColor) {
        mItemNameText.setTextColor(getResources().getColor(txtColor));
    }

    public void setItemNameBackgroundColor(int bgColor) {
        mItemNameText.setBackgroundColor(getResources().getColor(bgColor));
    }

    public void setItemNameVisibility(int visibility) {
        mItemNameText.setVisibility(visibility);
    }

    /**
     * Edits the container's existing LinearLayout.LayoutParams in place, so its parent in the
     * inflated layout must be a LinearLayout or the cast throws. Weight 0 makes the container
     * WRAP_CONTENT. Any other weight sets width 0 so the width comes from the weight alone, e.g.
     * name 1 and value 2 give the name a third of the spare width if they are the only weighted
     * children.
     */
    public void setItemNameWeight(float weight) {
        if (weight == 0f) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mItemNameLayout.getLayoutParams());
            params.width  = LayoutParams.WRAP_CONTENT;
        }else {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mItemNameLayout.getLayoutParams());
            params.width  = 0;
        }
        ((LinearLayout.LayoutParams) mItemNameLayout.getLayoutParams()).weight = weight;
    }

    public void setItemValue(@StringRes int resId) {
        mItemValueText.setText(resId);
    }

    public void setItemValue(CharSequence txt){
        mItemValueText.setText(txt);
    }

    public void setItemValueSize(float txtSize){
        mItemValueText.setTextSize(txtSize);
    }

    public void setItemValueSize(int unit, float txtSize) {
        mItemValueText.setTextSize(unit, txtSize);
    }

    public void setItemValueGravity(int gravity){
        mItemValueText.setGravity(gravity);
    }

    /**
     * Like setItemNameColor, this takes a colour resource id, not an ARGB value.
     */
    public void setItemValueColor(int txtColor){
        mItemValueText.setTextColor(getResources().getColor(txtColor));
    }

    public void setItemValueBackgroundColor(int bgColor){
        mItemValueText.setBackgroundColor(getResources().getColor(bgColor));
    }

    public void setItemValueVisibility(int visibility) {
        mItemValueText.setVisibility(visibility);
    }

    /**
     * Same width and weight rules as setItemNameWeight, applied to the value container.
     */
    public void setItemValueWeight(float weight) {
        if (weight == 0f) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mItemValueLayout.getLayoutParams());
            params.width  = LayoutParams.WRAP_CONTENT;
        }else {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mItemValueLayout.getLayoutParams());
            params.width  = 0;
        }
        ((LinearLayout.LayoutParams) mItemValueLayout.getLayoutParams()).weight = weight;
    }

    /**
     * Clears the value container before adding child, so repeated calls swap the custom view
     * rather than stacking them.
     */
    public void setItemValueView(View child) {
        mItemValueLayout.removeAllViews();
        mItemValueLayout.addView(child);
    }

    /**
     * Integer codes stored in the itemNameGravity and itemValueGravity attributes and mapped to
     * Gravity flags in parseAttributes. No code is 0, so 0 marks an unset attribute.
     */
    interface ItemGravity {
        int CENTER_VERTICAL     = 3;
        int CENTER_HORIZONTAL   = 2;
        int CENTER              = 1;
        int CENTER_RIGHT        = 4;
        int CENTER_LEFT         = 5;
    }

}
