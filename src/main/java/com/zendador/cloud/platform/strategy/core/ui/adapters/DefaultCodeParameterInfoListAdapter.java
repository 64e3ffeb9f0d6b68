/*
 * Builds one editable form row per parameter of a code entry. Each row takes its value from the
 * entry's comma-separated value string, picked by the row's position. A row view is created with
 * centred name and value the first time and reused after that, and its input type is set from the
 * parameter's style.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

public class DefaultCodeParameterInfoListAdapter extends BaseListAdapter<CodeParameterInfoEntity>{

    /**
     * Shared by every row. Its value string holds all parameter values in row order.
     */
    private CodeInfoEntity codeInfo;

    public DefaultCodeParameterInfoListAdapter(Context context, CodeInfoEntity codeInfo) {
        super(context);
        this.codeInfo = codeInfo;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        CodeParameterFormView view;
        if (convertView == null) {
            view = new CodeParameterFormView(this.getContext());
            convertView = view;
            view.setItemNameGravity(Gravity.CENTER);
            view.setItemValueGravity(Gravity.CENTER);
        } else {
            view = (CodeParameterFormView) convertView;
        }
        // Removes any click handler left on a recycled view.
        convertView.setOnClickListener(null);

        CodeParameterInfoEntity parameterInfo = this.getItem(position);
        String parameterValue = this.codeInfo.value;
        view.setParameterInfo(parameterInfo);
        // Example: the value "10,abc" gives "10" for row 0, "abc" for row 1, and "" for row 2 and
        // later rows. Trailing empty fields are dropped by split, so those rows get "" as well.
        String[] parameterValues = parameterValue.split(",");
        String _parameterValue = "";
        try {
            if(parameterValues.length > position) {
                _parameterValue = parameterValues[position];
            }
        } catch (Exception e) {}
        view.setParameterValue(_parameterValue);
        // other styles keep the view's default input type
        switch (parameterInfo.style) {
            // Style 1 accepts signed numbers and style 4 accepts plain text.
            case 1:
                view.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                break;
            case 4:
                view.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }
        return convertView;
    }

}
