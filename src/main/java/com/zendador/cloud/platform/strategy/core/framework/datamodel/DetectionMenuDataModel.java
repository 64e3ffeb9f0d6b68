/*
 * Holds the detection menu entry last clicked, typed as a MenuInfo carrying DetectionMenuData.
 * Setting a new entry replaces the old one; it is null before any is set.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

/**
 * The detection menu: the entry that was clicked.
 */
public class DetectionMenuDataModel extends DefaultDataModel {

    private MenuInfo<DetectionMenuData> clickMenuInfo;

    public MenuInfo<DetectionMenuData> getClickMenuInfo() {
        return clickMenuInfo;
    }

    public void setClickMenuInfo(MenuInfo<DetectionMenuData> clickMenuInfo) {
        this.clickMenuInfo = clickMenuInfo;
    }
}
