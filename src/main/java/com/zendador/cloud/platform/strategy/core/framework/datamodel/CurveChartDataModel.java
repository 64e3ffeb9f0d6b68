package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import java.util.List;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

public class CurveChartDataModel extends DefaultDataModel {

    private List<ParameterItemModel> selectedItems;

    public List<ParameterItemModel> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<ParameterItemModel> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
