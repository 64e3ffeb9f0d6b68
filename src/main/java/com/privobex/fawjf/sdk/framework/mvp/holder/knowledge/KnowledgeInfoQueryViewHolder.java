/*
 * Holds the inputs of a knowledge query form and shapes them by a type code. Type 4 shows the
 * scheme section and a radio group that switches the code field between DTC and symptom hints. The
 * radio group also records the choice that getQueryType reports. Other types hide both the scheme
 * section and the radio group. Getters return trimmed field text for the caller's query.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder.knowledge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.privobex.fawjf.sdk.R;

public class KnowledgeInfoQueryViewHolder extends ViewHolder {

    protected final AppCompatEditText etDtc;
    protected final AppCompatEditText etScheme;
    public LinearLayout dtcLayout;
    public LinearLayout schemeLayout;
    public FancyButton queryButton;
    public RadioGroup typeLayout;
    /**
     * Stays 0 until the radio group reports a change, and getQueryType reads 0 as DTC mode.
     */
    protected int lastCheckedId;
    protected TextView tvDtc;

    public KnowledgeInfoQueryViewHolder(View itemView, int type) {
        super(itemView);
        etDtc = itemView.findViewById(R.id.et_dtc);
        etScheme = itemView.findViewById(R.id.et_scheme);
        dtcLayout = itemView.findViewById(R.id.dtc_layout);
        queryButton = itemView.findViewById(R.id.query_switch_button);
        // Has to run after etDtc is assigned, because showLayout sets hints on it.
        showLayout(itemView, type);
    }

    public void showLayout(View itemView, int type) {
        tvDtc = itemView.findViewById(R.id.tv_dtc);
        typeLayout = itemView.findViewById(R.id.type_layout);
        schemeLayout = itemView.findViewById(R.id.scheme_layout);
        // type 4 shows the scheme layout and the DTC/symptom switch
        if (type == 4) {
            schemeLayout.setVisibility(View.VISIBLE);
            tvDtc.setText(R.string.knowledge_info_dtc);
            etDtc.setHint(R.string.knowledge_info_query_dtc_tips);
            typeLayout.setOnCheckedChangeListener((group, checkedId) -> {
                // Skips repeat callbacks for the same button, so the hint is only reset when the
                // selection really changes.
                if (checkedId == lastCheckedId) return;
                lastCheckedId = checkedId;
                etDtc.setHint(checkedId == R.id.rb_dtc ?
                        R.string.knowledge_info_query_dtc_tips : R.string.knowledge_info_query_symptom_tips);
            });
        } else {
            // For other types no listener is set, so lastCheckedId stays 0 and getQueryType always
            // reports DTC mode.
            etDtc.setHint(R.string.knowledge_info_dtc_tips);
            //type布局隐藏资料信息布局
            schemeLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            tvDtc.setText(R.string.knowledge_info_dtc);
        }
    }

    public String getDtcText() {
        // Returns "" when the field was not found in the layout. Otherwise the text is trimmed, so
        // "  P0300 " comes back as "P0300".
        return etDtc == null ? "" : etDtc.getText().toString().trim();
    }

    public String getSchemeText() {
        return etScheme == null ? "" : etScheme.getText().toString().trim();
    }

    /**
     * Any checked id other than rb_dtc counts as symptom mode, and the initial 0 counts as DTC
     * mode.
     */
    public int getQueryType() {
        // 0: query by DTC, 1: query by symptom
        return (lastCheckedId == 0 || lastCheckedId == R.id.rb_dtc) ? 0 : 1;
    }
}
