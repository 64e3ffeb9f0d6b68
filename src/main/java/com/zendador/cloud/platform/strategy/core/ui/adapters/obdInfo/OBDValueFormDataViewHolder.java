/*
 * Finds the six views of a form row once per holder and keeps them. bind fills in the texts, and
 * the form adapter uses the getters to show or hide the checkbox, value and unit views.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

public class OBDValueFormDataViewHolder extends RecyclerView.ViewHolder {

    private final FrameLayout checkBoxLayout;
    private final CheckBox checkBox;
    private final TextView idTv;
    private final TextView nameTv;
    private final TextView valueTv;
    private final TextView unitTv;

    public OBDValueFormDataViewHolder(View itemView) {
        super(itemView);
        // These ids must exist in the inflated row layout, otherwise the matching getter returns
        // null.
        checkBoxLayout = itemView.findViewById(R.id.fl_select);
        checkBox = itemView.findViewById(R.id.cb_select);
        idTv = itemView.findViewById(R.id.tv_id);
        nameTv = itemView.findViewById(R.id.tv_name);
        valueTv = itemView.findViewById(R.id.tv_value);
        unitTv = itemView.findViewById(R.id.tv_unit);
    }

    public FrameLayout getCheckBoxLayout() {
        return checkBoxLayout;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getIdTv() {
        return idTv;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public TextView getValueTv() {
        return valueTv;
    }

    public TextView getUnitTv() {
        return unitTv;
    }

    /**
     * Only the texts are set here, and the id column shows getDid rather than getId. Visibility
     * and checkbox state are left to the adapter.
     */
    public void bind(ValueFormData data) {
        idTv.setText(data.getDid());
        nameTv.setText(data.getName());
        valueTv.setText(data.getValue());
        unitTv.setText(data.getUnitName());
    }
}
