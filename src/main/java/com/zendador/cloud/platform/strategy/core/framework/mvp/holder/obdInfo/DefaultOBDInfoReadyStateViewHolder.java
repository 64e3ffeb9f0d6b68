/*
 * Shows readiness data in four form views by sorting each item on its did into clear-DTC,
 * driving-cycle, F490 and F491 groups. It reuses the base class's panel and form fields but
 * rebinds them to other ids, so formView becomes the driving-cycle form. setData splits every item
 * it is given, while updateDisplayData keeps only the selected items and then splits them the same
 * way. Items whose did is empty or matches none of the eight codes are dropped.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFormView;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 准备就绪状态
 *
 */
public class DefaultOBDInfoReadyStateViewHolder extends DefaultOBDInfoBaseViewHolder {
    private DefaultOBDInfoFormView clearDtcFormView;
    private DefaultOBDInfoFormView f490FormView;
    private DefaultOBDInfoFormView f491FormView;

    public DefaultOBDInfoReadyStateViewHolder(View itemView) {
        super(itemView);
        // Replaces the views the base constructor looked up, so every inherited panel and form
        // call now targets these ids.
        panelView = (DefaultOBDInfoPanelView) itemView.findViewById(R.id.panel_view);
        formView = itemView.findViewById(R.id.driving_cycle_form_view);
        clearDtcFormView = itemView.findViewById(R.id.clear_dtc_form_view);
        f490FormView = itemView.findViewById(R.id.f490_form_view);
        f491FormView = itemView.findViewById(R.id.f491_form_view);
        // Runs after panelView is reassigned, so the reset control is hidden on this layout's
        // panel; placed before that line it would act on the base lookup instead.
        showReset(false);
    }

    @Override
    public void setData(List<ValueFormData> dataList) {
        // New lists on each call give every form a full replacement; null or empty input sends an
        // empty list to all four forms.
        List<ValueFormData> clearDtcList = new ArrayList<>();
        List<ValueFormData> drivingCycleList = new ArrayList<>();
        List<ValueFormData> f490List = new ArrayList<>();
        List<ValueFormData> f491List = new ArrayList<>();
        if(dataList != null && dataList.size() > 0){
            for(ValueFormData valueFormData: dataList){
                String did = valueFormData.getDid();
                if (TextUtils.isEmpty(did)){
                    continue;
                }
                // Each group accepts both the short and the F4-prefixed did, so "90" and "F490"
                // both land in f490List, while "F442" lands in no list.
                if ("01".equals(did) || "F401".equals(did)){
                    clearDtcList.add(valueFormData);
                }else if ("41".equals(did) || "F441".equals(did)){
                    drivingCycleList.add(valueFormData);
                }else if ("90".equals(did) || "F490".equals(did)){
                    f490List.add(valueFormData);
                }else if ("91".equals(did) || "F491".equals(did)){
                    f491List.add(valueFormData);
                }
            }
        }
        // Unlike the base class these calls have no null guard, so the layout must contain all
        // four form ids.
        clearDtcFormView.setData(clearDtcList);
        formView.setData(drivingCycleList);
        f490FormView.setData(f490List);
        f491FormView.setData(f491List);
    }

    @Override
    public void updateDisplayData(List<ValueFormData> dataList) {
        // Filtering happens before grouping. For example, with 01 selected and 41 unselected, the
        // clear-DTC form gets one item and the driving-cycle form gets an empty list, so that
        // group is emptied rather than left as it was.
        List<ValueFormData> selectedList = new ArrayList<>();
        if(dataList != null && dataList.size() > 0){
            for(ValueFormData valueFormData: dataList ){
                if (valueFormData.isSelected()){
                    selectedList.add(valueFormData);
                }
            }
        }
        List<ValueFormData> clearDtcList = new ArrayList<>();
        List<ValueFormData> drivingCycleList = new ArrayList<>();
        List<ValueFormData> f490List = new ArrayList<>();
        List<ValueFormData> f491List = new ArrayList<>();
        if(selectedList.size() > 0){
            for(ValueFormData valueFormData: selectedList){
                String did = valueFormData.getDid();
                if (TextUtils.isEmpty(did)){
                    continue;
                }
                if ("01".equals(did) || "F401".equals(did)){
                    clearDtcList.add(valueFormData);
                }else if ("41".equals(did) || "F441".equals(did)){
                    drivingCycleList.add(valueFormData);
                }else if ("90".equals(did) || "F490".equals(did)){
                    f490List.add(valueFormData);
                }else if ("91".equals(did) || "F491".equals(did)){
                    f491List.add(valueFormData);
                }
            }
        }
        clearDtcFormView.updateDisplayData(clearDtcList);
        formView.updateDisplayData(drivingCycleList);
        f490FormView.updateDisplayData(f490List);
        f491FormView.updateDisplayData(f491List);
    }
}
