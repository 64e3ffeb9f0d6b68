/*
 * Holds the parameter items chosen for a curve chart as one list, stored and returned as given and
 * null until set.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.List;

/**
 * The parameters shown in a curve chart.
 */
public class CurveChartDataModel extends DefaultDataModel {

    /**
     * Kept in the order the caller sets.
     */
    private List<ParameterItemModel> selectedItems;

    public List<ParameterItemModel> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<ParameterItemModel> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
