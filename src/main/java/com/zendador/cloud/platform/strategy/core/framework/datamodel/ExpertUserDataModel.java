/*
 * Holds the expert list and the selected expert as two separate fields. selectedItem is not
 * checked against items, so it may hold an expert that is not in the list, or null.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * The experts listed for remote assistance and the one selected.
 */
public class ExpertUserDataModel extends DefaultDataModel {

    private ExpertUserEntity selectedItem;

    private List<ExpertUserEntity> items;

    public ExpertUserEntity getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ExpertUserEntity selectedItem) {
        this.selectedItem = selectedItem;
    }

    public List<ExpertUserEntity> getItems() {
        return items;
    }

    public void setItems(List<ExpertUserEntity> items) {
        this.items = items;
    }
}
