/*
 * Holds the detection page menu entries, the name of the view to open and the allowed function
 * names. Each is a plain property with no check between them.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import java.util.List;

/**
 * The detection page menu: its entries, the view to open and the function (power) names allowed.
 */
public class MenuInfoDataModel extends DefaultDataModel {

    /**
     * MenuInfo is used raw here, without a type argument, unlike MenuInfo<DetectionMenuData> in
     * DetectionMenuDataModel, so entries of any data type fit.
     */
    private List<MenuInfo> menuInfos;

    private String viewName;

    private List<String> powerNames;

    public List<MenuInfo> getMenuInfos() {
        return menuInfos;
    }

    public void setMenuInfos(List<MenuInfo> menuInfos) {
        this.menuInfos = menuInfos;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public List<String> getPowerNames() {
        return powerNames;
    }

    public void setPowerNames(List<String> powerNames) {
        this.powerNames = powerNames;
    }
}
