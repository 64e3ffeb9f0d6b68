package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * 辅助诊断详情页
 */
public class DefaultAuxDiagnosisListDetialsViewHolder extends ViewHolder {
    public static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_list_details;

    public TextView mTvDesc;

    /**
     * Header row holding mTvDesc; hidden until the page has a title to show.
     */
    public View llTitle;

    /**
     * Binds the header row and its description text view. Callers set the title through mTvDesc.
     */
    public DefaultAuxDiagnosisListDetialsViewHolder(View view) {
        super(view);
        llTitle = view.findViewById(R.id.ll_title);
        mTvDesc = view.findViewById(R.id.desc_tv);

    }

}
