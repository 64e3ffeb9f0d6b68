/*
 * Presents one labelled form field whose value is either an editable text box or a read-only text,
 * and reads that value back with a required-field check. Construction inflates the layout, caches
 * its parts in a ViewHolder, then applies the FormItemView XML attributes. The holder's current
 * InputStyle decides which value view getTextView returns, so every value setter and getItem act
 * on the visible one. getItem trims the current value and reports it to an OnInputListener,
 * throwing RequiredFieldsException when a required edit field is empty. setInputStyle clears both
 * value views, so call it before setting values, hints or click listeners.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 *  单独项窗体视图
 */
public class FormInputItemView extends LinearLayout {

    /**
     * Read from the requiredFields attribute. getItem enforces it only in EditType and only when a
     * listener is passed.
     */
    private boolean isRequiredFields = false;
    private boolean hasDivideLine = true;
    /**
     * Holds the inflated child views and the current input style. Every setter here delegates to
     * it.
     */
    private ViewHolder mViewHolder;

    public FormInputItemView(Context context) {
        super(context);

        init(context, null);
    }

    public FormInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Inflation must come before parsing, because parseAttributes writes through mViewHolder.
     * obtainStyledAttributes still returns an array for null attrs, so the one-argument
     * constructor also parses, with every attribute at its default.
     */
    private void init(Context context, AttributeSet attrs) {
        initView(context);
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.FormItemView));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_form_item_input, this, true);
        mViewHolder = new ViewHolder(this);
    }

    private void parseAttributes(TypedArray ta) {
        if (ta == null) {
            return;
        }
        // getText returns null when itemName is absent, and setText(null) shows empty text.
        setItemName(ta.getText(R.styleable.FormItemView_itemName));
        // getDimension yields pixels, so the size is applied with COMPLEX_UNIT_PX. The default 0
        // leaves the layout's own size in place.
        float itemNameSize = ta.getDimension(R.styleable.FormItemView_itemNameSize, 0);
        if (itemNameSize > 0)
            setItemNameSize(TypedValue.COMPLEX_UNIT_PX, itemNameSize);
        // An absent attribute reads 0 and falls to the default branch, which behaves like
        // CENTER_HORIZONTAL (2). For example, 3 gives Gravity.CENTER_VERTICAL.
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
            default:
                setItemNameGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        // 0 serves as the not-set marker, so a fully transparent colour given in XML is also
        // ignored.
        int itemNameColor = ta.getColor(R.styleable.FormItemView_itemNameColor, 0);
        if (itemNameColor != 0)
            mViewHolder.formsItemName.setTextColor(itemNameColor);
        int itemNameBackgroundColor = ta.getColor(R.styleable.FormItemView_itemNameBackgroundColor, 0);
        if (itemNameBackgroundColor != 0)
            mViewHolder.formsItemName.setBackgroundColor(itemNameBackgroundColor);

        // The holder starts in EditType and no style attribute is read, so this and the later
        // value attributes land on the edit box.
        setItemValue(ta.getText(R.styleable.FormItemView_itemValue));
        float itemValueSize = ta.getDimension(R.styleable.FormItemView_itemValueSize, 0);
        if (itemValueSize > 0)
            setItemValueSize(TypedValue.COMPLEX_UNIT_PX, itemValueSize);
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
            default:
                setItemValueGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        // Because of the hasValue check, the default of 1 is never applied. Without the attribute,
        // the layout's own line limit stays.
        int itemValueMaxLines = ta.getInt(R.styleable.FormItemView_itemValueMaxLines, 1);
        if (ta.hasValue(R.styleable.FormItemView_itemValueMaxLines))
            setItemValueMaxLines(itemValueMaxLines);
        int itemValueColor = ta.getColor(R.styleable.FormItemView_itemValueColor, 0);
        if (itemValueColor != 0)
            mViewHolder.getTextView().setTextColor(itemValueColor);
        int itemValueBackgroundColor = ta.getColor(R.styleable.FormItemView_itemValueBackgroundColor, 0);
        if (itemValueBackgroundColor != 0)
            mViewHolder.getTextView().setBackgroundColor(itemValueBackgroundColor);

        isRequiredFields = ta.getBoolean(R.styleable.FormItemView_requiredFields, false);
        // The required marker is shown only for required fields and removed from layout otherwise.
        mViewHolder.formsItemRequiredFields.setVisibility(isRequiredFields ? VISIBLE : GONE);

        hasDivideLine = ta.getBoolean(R.styleable.FormItemView_hasDivideLine, true);
        mViewHolder.formsItemLayoutLine.setVisibility(hasDivideLine ? VISIBLE : GONE);

        // Recycled after the last read. The array must not be used after this point.
        ta.recycle();
    }


    public void setItemName(int resId) {
        mViewHolder.formsItemName.setText(resId);
    }

    public void setItemName(CharSequence text) {
        mViewHolder.formsItemName.setText(text);
    }

    public void setItemNameSize(float textSize) {
        mViewHolder.formsItemName.setTextSize(textSize);
    }

    public void setItemNameSize(int unit, float size) {
        mViewHolder.formsItemName.setTextSize(unit, size);
    }

    public void setItemNameGravity(int gravity) {
        mViewHolder.formsItemName.setGravity(gravity);
    }

    public void setItemNameColor(@ColorInt int color) {
        mViewHolder.formsItemName.setTextColor(color);
    }

    public void setItemNameBackgroundColor(@ColorInt int color) {
        mViewHolder.formsItemName.setBackgroundColor(color);
    }

    /**
     * Hides or shows the name container, the label and the divider together. Hiding the name
     * therefore also hides the line, and setItemLineVisibility can bring the line back alone.
     */
    public void setItemNameVisibility(int visibility) {
        mViewHolder.formsItemLayoutName.setVisibility(visibility);
        mViewHolder.formsItemName.setVisibility(visibility);
        mViewHolder.formsItemLayoutLine.setVisibility(visibility);
    }

    public void setItemLineVisibility(int visibility) {
        mViewHolder.formsItemLayoutLine.setVisibility(visibility);
    }

    /**
     * Like every value setter, this targets the view for the current style. A later setInputStyle
     * call empties it again.
     */
    public void setItemValue(@StringRes int resId) {
        mViewHolder.getTextView().setText(resId);
    }

    public void setItemValue(CharSequence text) {
        mViewHolder.getTextView().setText(text);
    }

    public void setItemValueHint(@StringRes int resId) {
        mViewHolder.getTextView().setHint(resId);
    }

    public void setItemValueHint(CharSequence text) {
        mViewHolder.getTextView().setHint(text);
    }

    public void setItemValueSize(float textSize) {
        mViewHolder.getTextView().setTextSize(textSize);
    }

    public void setItemValueSize(int unit, float size) {
        mViewHolder.getTextView().setTextSize(unit, size);
    }

    public void setItemValueGravity(int gravity) {
        mViewHolder.getTextView().setGravity(gravity);
    }


    public void setItemValueMaxLines(int maxlines) {
        mViewHolder.getTextView().setMaxLines(maxlines);
    }

    public void setItemValueColor(@ColorInt int color) {
        mViewHolder.getTextView().setTextColor(color);
    }

    public void setItemValueBackgroundColor(@ColorInt int color) {
        mViewHolder.getTextView().setBackgroundColor(color);
    }

    public void setItemValueEnabled(boolean enabled) {
        mViewHolder.getTextView().setEnabled(enabled);
    }

    public void requestItemValueFocus() {
        mViewHolder.getTextView().requestFocus();
    }

    public void setItemValueVisibility(int value) {
        mViewHolder.getTextView().setVisibility(value);
    }

    public void setInputType(int inputType) {
        mViewHolder.getTextView().setInputType(inputType);
    }

    /**
     * Switching style empties the text and removes the click listeners of both value views.
     */
    public void setInputStyle(InputStyle inputStyle) {
        mViewHolder.setInputStyle(inputStyle);
    }

    /**
     * Returns the view for the current style. A reference kept across a setInputStyle call points
     * at the view that is now hidden.
     */
    public TextView getTextView() {
        return mViewHolder.getTextView();
    }

    /**
     * Replaces every child of the value container with the given view. A view that already has a
     * parent makes addView throw IllegalStateException.
     */
    public void setItemValueView(View itemValueView) {
        mViewHolder.setItemValueView(itemValueView);
    }

    public InputStyle getInputStyle() {
        return mViewHolder.getInputStyle();
    }


    /**
     * Returns the same item object it was given. This method never modifies it; the listener's
     * onChangeValue receives it together with the trimmed value. With a null listener, nothing is
     * checked or reported.
     */
    public <T> T getItem(T item, OnInputListener<T> inputListener) throws RequiredFieldsException {

        String itemValue = mViewHolder.getTextView().getText().toString().trim();

        // In EditType the required check runs first, and the value is reported only after the edit
        // box's watcher has fired. In TextType the value is always reported.
        if (mViewHolder.getInputStyle() == InputStyle.EditType) {
            if (inputListener != null) {
                // Example: a required field holding "   " trims to "", so this branch throws.
                if (isRequiredFields && TextUtils.isEmpty(itemValue)) {
                    // The callback is posted to the view's message queue, so it runs on a later UI
                    // loop pass, after the exception below has reached the caller.
                    post(new Runnable() {
                        public void run() {
                            if (inputListener != null) {
                                inputListener.onRequiredFields(mViewHolder.formsItemValueEdit);
                            }
                        }
                    });
                    // The trimmed label text is inserted into the string resource to form the
                    // exception message.
                    String name = mViewHolder.formsItemName.getText().toString().trim();
                    RequiredFieldsException exception = new RequiredFieldsException(
                            getResources().getString(R.string.form_input_item_tips_required_fields_exception, name));
                    throw exception;
                }

                // The flag is set by any text change, including setText calls made in code.
                if (mViewHolder.isTextChanged()) {
                    inputListener.onChangeValue(item, itemValue);
                }
            }
        } else if (inputListener != null) {
            inputListener.onChangeValue(item, itemValue);
        }

        return item;
    }


    /**
     *  必填字段未填时，抛出的异常
     */
    public static class RequiredFieldsException extends Exception {

        public RequiredFieldsException() {
            super();
        }

        /**
         * A checked exception, so callers of getItem must catch or declare it. Its message carries
         * the field's label.
         */
        public RequiredFieldsException(String message) {
            super(message);
        }

    }

    /**
     * Both callbacks have empty bodies, so a subclass overrides only the one it needs.
     * onRequiredFields receives the edit box.
     */
    public static class OnInputListener<T> {
        public void onChangeValue(T item, String value) {

        }

        public void onRequiredFields(View view) {

        }
    }


    /**
     *  输入样式枚举。
     */
    public enum InputStyle {
        EditType,   // 编辑展示样式
        TextType;   // 纯文本展示样式
    }

    /**
     *  输入视图视图持有者。
     */
    private class ViewHolder {
        /**
         * Set by the watcher and never cleared in this class. Once any change has happened,
         * getItem reports the value on every later call.
         */
        private boolean isTextChanged = false;
        private LinearLayout formsItemLayout;
        private LinearLayout formsItemLayoutName;
        private AppCompatTextView formsItemName;
        private TextView formsItemRequiredFields;
        private LinearLayout formsItemLayoutLine;
        private LinearLayout formsItemLayoutValue;
        private AppCompatEditText formsItemValueEdit;
        private AppCompatTextView formsItemValueText;
        /**
         * Set to EditType in the constructor. getTextView and getItem branch on it.
         */
        private InputStyle mInputStyle;

        public ViewHolder(View view) {
            formsItemLayout = view.findViewById(R.id.forms_item_layout);
            formsItemLayoutName = view.findViewById(R.id.forms_item_layout_name);
            formsItemName = view.findViewById(R.id.forms_item_name);
            formsItemRequiredFields = view.findViewById(R.id.forms_item_required_fields);
            formsItemLayoutLine = view.findViewById(R.id.forms_item_layout_line);
            formsItemLayoutValue = view.findViewById(R.id.forms_item_layout_value);
            formsItemValueEdit = view.findViewById(R.id.forms_item_value_edit);
            formsItemValueText = view.findViewById(R.id.forms_item_value_text);

            // Only afterTextChanged does work. Because setText fires watchers, the calls from
            // setItemValue, parseAttributes and setInputStyle set the flag too.
            formsItemValueEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    isTextChanged = true;
                }
            });

            // This visibility matches the initial EditType style chosen on the next line.
            formsItemValueEdit.setVisibility(View.VISIBLE);
            formsItemValueText.setVisibility(View.GONE);
            mInputStyle = InputStyle.EditType;
        }


        public boolean isTextChanged() {
            return isTextChanged;
        }

        public InputStyle getInputStyle() {
            return mInputStyle;
        }

        public void setInputStyle(InputStyle inputStyle) {
            mInputStyle = inputStyle;
            // Clearing the edit box fires the watcher, so switching style marks the text as
            // changed.
            formsItemValueEdit.setText("");
            formsItemValueEdit.setOnClickListener(null);
            formsItemValueEdit.setVisibility(inputStyle == InputStyle.EditType ? View.VISIBLE : View.GONE);
            formsItemValueText.setText("");
            formsItemValueText.setOnClickListener(null);
            formsItemValueText.setVisibility(inputStyle == InputStyle.TextType ? View.VISIBLE : View.GONE);
        }

        /**
         * Any style other than EditType returns the read-only text view.
         */
        private TextView getTextView() {
            return mInputStyle == InputStyle.EditType ? formsItemValueEdit : formsItemValueText;
        }

        public void setItemValueView(View itemValueView) {
            formsItemLayoutValue.removeAllViews();
            formsItemLayoutValue.addView(itemValueView);
        }

    }


    /**
     *  视图内元素对齐方式常量定义。
     */
    interface ItemGravity {
        /**
         * parseAttributes compares these with the integers read from itemNameGravity and
         * itemValueGravity. 0, the value when an attribute is absent, matches none of them.
         */
        int CENTER = 1;                 // 用户主动选择居中对齐方式
        int CENTER_HORIZONTAL = 2;      // 默认对齐方式
        int CENTER_VERTICAL = 3;        // 用户主动选择垂直对齐方式
    }
}
