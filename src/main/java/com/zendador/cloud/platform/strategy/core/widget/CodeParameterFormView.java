/*
 * Shows one coding parameter as a form input row. Construction hides the divider line and
 * recolours the name label. setParameterInfo stores the entity, may limit what can be typed based
 * on its maxValue, and then shows its name through setParameterName, which pads single-digit names
 * with a zero. setWriteNumber switches the row to plain text and shows a count centred.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;

/**
 * 重新编码 - 参数容器
 * <p>
 * 继承FormInputItemView
 * 重新编码参数的格式Form布局中的参数
 */
public class CodeParameterFormView extends FormInputItemView {

    //参数对象
    private CodeParameterInfoEntity parameterInfoEntity;

    public CodeParameterFormView(Context context) {
        super(context);
        init();
    }

    public CodeParameterFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors so the row looks the same whether it is built from code or from
     * a layout.
     */
    private void init() {
        setItemLineVisibility(GONE);
        setItemNameColor(getResources().getColor(R.color.theme_color_text_default_material_dark));
        setItemNameBackgroundColor(getResources().getColor(R.color.theme_color_primary));
    }

    /**
     * 设置参数对象
     *
     * @param parameterInfoEntity 参数对象
     */
    public void setParameterInfo(CodeParameterInfoEntity parameterInfoEntity) {
        this.parameterInfoEntity = parameterInfoEntity;
        // maxLength stays 0 when maxValue is missing or is not an integer, because the parse
        // failure is swallowed below, and then no filters are installed.
        int maxLength = 0;
        try {
            maxLength = Integer.valueOf(parameterInfoEntity.maxValue);
        } catch (Exception ex) {
            // nothing
        }

        // For example, maxValue "4" allows at most 4 characters, each an uppercase letter or a
        // digit. setFilters replaces any filters already on the text view.
        if (maxLength > 0) {
            InputFilter inputFilters[] = {
                    new InputFilter.LengthFilter(maxLength),
                    DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789")
            };
            getTextView().setFilters(inputFilters);
        }
        setParameterName(parameterInfoEntity.name);
    }

    /**
     * 设置参数名称
     *
     * @param name 名称
     */
    public void setParameterName(String name) {
        // Only a non-empty name that is a single digit is padded, so "7" becomes "07", while "12",
        // "A" and empty names are shown unchanged.
        if (!Check.isEmpty(name) && name.length() == 1 && name.matches("[0-9]")) {
            name = "0" + name;
        }
        setItemName(name);

    }

    /**
     * 设置参数值
     *
     * @param value 值
     */
    public void setParameterValue(String value) {
        setItemValue(value);
    }


    /**
     * 设置写次数
     *
     * @param writeNumber 次数
     */
    public void setWriteNumber(int writeNumber) {
        // Switches the row to text display before writing, so the count is shown and not edited,
        // for example 3 shows as "3".
        setInputStyle(InputStyle.TextType);
        setItemValueGravity(Gravity.CENTER);
        setItemValue(String.valueOf(writeNumber));
    }
}
