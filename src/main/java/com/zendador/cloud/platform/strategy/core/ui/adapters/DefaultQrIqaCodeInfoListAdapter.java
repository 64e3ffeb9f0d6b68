/*
 * Lists code-info entries for one ECU, drawing each row in one of two layouts. The layout is
 * chosen by the ECU style read from preferences when the adapter is built. For Bosch and Delphi, a
 * row shows the entry's value in a single form view tied to the first parameter info. For DENSO,
 * it shows a write-count form and a grid adapter built for that entry with all parameter infos.
 * Callers supply rows and parameter infos together through setList.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticGridView;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

import java.util.ArrayList;
import java.util.List;

public class DefaultQrIqaCodeInfoListAdapter extends BaseListAdapter<CodeInfoEntity> {

    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in bindView; a
     * different style needs a new adapter.
     */
    private EcuStyle ecuStyle;
    private List<CodeParameterInfoEntity> parameterInfos;
    private Context context;

    public DefaultQrIqaCodeInfoListAdapter(Context context) {
        super(context);

        this.ecuStyle = EcuStyle.parseStyle(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuStyle());
        this.context = context;
    }

    public void setList(List<CodeInfoEntity> dataList,List<CodeParameterInfoEntity> parameterInfos) {
        // Null inputs become empty lists, so bindView never sees a null parameter list.
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
        if(parameterInfos == null) {
            parameterInfos = new ArrayList<>();
        }

        if(this.parameterInfos == null || this.parameterInfos == parameterInfos) {
            this.parameterInfos = new ArrayList<>();
        } else {
            this.parameterInfos.clear();
        }

        // The caller's list object itself is kept, not a copy, and is read on every later bind.
        this.parameterInfos = parameterInfos;

        super.setList(dataList);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        // Recycled rows skip inflation. All rows take the same style branch, so visibilities set
        // on an earlier bind still hold.
        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_default_qr_iqa_code_info, null);
        }

        TextView codeInfoTitle = (TextView) parseView(convertView, R.id.code_info_title);
        CodeParameterFormView valueFormView = (CodeParameterFormView) parseView(convertView, R.id.code_info_value_formView);
        StaticGridView codeParameterItemsGridView = (StaticGridView) parseView(convertView, R.id.code_parameter_items_gridView);
        CodeParameterFormView writeNumberFormView = (CodeParameterFormView) parseView(convertView, R.id.code_info_write_number_formView);;

        CodeInfoEntity codeInfoEntity = getItem(position);
        codeInfoTitle.setText(codeInfoEntity.cylinder);
        if(ecuStyle == EcuStyle.Bosch || ecuStyle == EcuStyle.Delphi){
            valueFormView.setVisibility(View.VISIBLE);
            codeParameterItemsGridView.setVisibility(View.GONE);
            writeNumberFormView.setVisibility(View.GONE);

            valueFormView.setItemNameVisibility(View.GONE);
            valueFormView.setItemValue(codeInfoEntity.value);
            // With no parameter infos, the value view keeps whatever parameter info it had.
            // Otherwise only element 0 is used, for every row: with infos [A, B], each Bosch or
            // Delphi row is formatted with A.
            if(Check.isEmpty(parameterInfos)) {
                // ignore
            }else{
                CodeParameterInfoEntity codeParameterInfoEntity = parameterInfos.get(0);
                valueFormView.setParameterInfo(codeParameterInfoEntity);
            }

        }else if(ecuStyle == EcuStyle.DENSO){

            valueFormView.setVisibility(View.GONE);
            codeParameterItemsGridView.setVisibility(View.VISIBLE);
            writeNumberFormView.setVisibility(View.VISIBLE);

            writeNumberFormView.setItemName(context.getResources().getString(R.string.qr_qia_info_write_time));
            writeNumberFormView.setWriteNumber(codeInfoEntity.writeNum);

            // A fresh child adapter is built on each bind because it is tied to this row's entity,
            // while it shares the full parameter list held here.
            DefaultCodeParameterInfoListAdapter adapter = new DefaultCodeParameterInfoListAdapter(getContext(),codeInfoEntity);
            codeParameterItemsGridView.setAdapter(adapter);
            adapter.setList(parameterInfos);
        }

        // Styles other than Bosch, Delphi and DENSO only set the title and leave visibilities as
        // the layout defines them.
        return convertView;
    }
}
