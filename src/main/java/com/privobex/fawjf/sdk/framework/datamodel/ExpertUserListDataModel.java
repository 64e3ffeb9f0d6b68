/*
 * Mutable state object for the expert user list, used as the type parameter of the View and Model
 * in IExpertUserListFunction. It holds the fetched expert users, the header items for filter
 * menus, a view business bean and a single selected expert, each with a plain getter and setter.
 */
package com.privobex.fawjf.sdk.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.business.api.domain.ViewBusinessBean;
import com.privobex.fawjf.sdk.domain.HeaderItemBean;

import java.util.List;

public class ExpertUserListDataModel extends DefaultDataModel {
    private List<ExpertUserBean> items;
    private ViewBusinessBean viewBusinessBean;
    private List<HeaderItemBean> headerItems;
    /**
     * Held apart from items; nothing here checks that the selected expert belongs to that list.
     */
    private ExpertUserBean selectedItem;

    public List<ExpertUserBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference as given, with no copy or null check, so later edits to
     * that list show through getItems.
     */
    public void setItems(List<ExpertUserBean> items) {
        this.items = items;
    }

    public ViewBusinessBean getViewBusinessBean() {
        return viewBusinessBean;
    }

    public void setViewBusinessBean(ViewBusinessBean viewBusinessBean) {
        this.viewBusinessBean = viewBusinessBean;
    }

    public List<HeaderItemBean> getHeaderItems() {
        return headerItems;
    }

    public void setHeaderItems(List<HeaderItemBean> headerItems) {
        this.headerItems = headerItems;
    }

    public ExpertUserBean getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ExpertUserBean selectedItem) {
        this.selectedItem = selectedItem;
    }
}
