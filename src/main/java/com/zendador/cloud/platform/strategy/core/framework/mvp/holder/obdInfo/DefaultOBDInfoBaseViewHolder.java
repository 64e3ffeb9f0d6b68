/*
 * Wraps an item view's form widget and panel widget so callers drive both through one holder. The
 * panel methods (reset, filter and read controls, loop state, read method, click listener) forward
 * to the panel view, and the data methods forward to the form view. Each forwarding method checks
 * its widget for null first, so a layout without one of the two ids turns those calls into no-ops
 * instead of throwing. The emission regulation stage is stored here only for callers to set and
 * read; no method of the holder uses it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFormView;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;

import java.util.List;

public class DefaultOBDInfoBaseViewHolder extends ViewHolder {
    protected DefaultOBDInfoFormView formView;
    protected DefaultOBDInfoPanelView panelView;

    public DefaultOBDInfoBaseViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the layout has no view with that id, and the cast passes
        // null through; the null guards below rely on this. Subclasses may replace both fields
        // after this constructor returns.
        formView = (DefaultOBDInfoFormView) itemView.findViewById(R.id.obd_info_form_view);
        panelView = (DefaultOBDInfoPanelView) itemView.findViewById(R.id.obd_info_panel_view);
    }

    public EmissionRegulation getStageOfEmissionRegulation() {
        return stageOfEmissionRegulation;
    }

    public void setStageOfEmissionRegulation(EmissionRegulation stageOfEmissionRegulation) {
        this.stageOfEmissionRegulation = stageOfEmissionRegulation;
    }

    private EmissionRegulation stageOfEmissionRegulation;

    public void showReset(boolean isShow){
        if (panelView != null){
            panelView.showReset(isShow);
        }
    }

    public void showFilter(boolean isShow){
        if (panelView != null){
            panelView.showFilter(isShow);
        }
    }

    public void setListener(DefaultOBDInfoPanelView.OnClickFunctionListener listener) {
        if (panelView != null){
            panelView.setListener(listener);
        }
    }

    /**
     * These enable setters take no argument and only ever pass true to the panel.
     */
    public void setFilterEnabled(){
        if(panelView != null){
            panelView.setFilterEnabled(true);
        }
    }

    public void setResetEnabled(){
        if(panelView != null){
            panelView.setResetEnabled(true);
        }
    }

    public void setReadEnabled(){
        if(panelView != null){
            panelView.setReadEnabled(true);
        }
    }

    public void resetEnabled(){
        if(panelView != null){
            panelView.resetEnabled();
        }
    }

    public void setLoopState(boolean isLooped){
        if(panelView != null){
            panelView.setLoopState(isLooped);
        }
    }

    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        if(panelView != null){
            panelView.setReadMethod(readMethod);
        }
    }

    public void setDataForm(){
        if(formView != null){
            formView.setDataForm();
        }
    }

    public void setData(List<ValueFormData> dataList){
        if (formView != null){
            formView.setData(dataList);
        }
    }

    public void updateDisplayData(List<ValueFormData> dataList){
        if (formView != null){
            formView.updateDisplayData(dataList);
        }
    }
}
