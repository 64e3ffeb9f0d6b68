/*
 * Builds an ordered list of menu entries for the power types a subclass supports. The public entry
 * point narrows the subclass's supported names with the nonsupport argument through
 * PowerTypeHelper, then hands each resulting name to the subclass's buildMenuInfo.
 */
package com.zendador.cloud.platform.strategy.core.business.menu;

import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMenuConfig {

    protected abstract List<String> getSupportPowerNames();

    public List<MenuInfo> obtainMenuInfos(String nonsupport) {
        return obtainMenuInfos(
                PowerTypeHelper.getConfigPowerNames(getSupportPowerNames(), nonsupport)
        );
    }

    /**
     * Keeps the input order and drops any name for which buildMenuInfo returns null, so an empty
     * or fully rejected input yields an empty list, never null.
     */
    protected List<MenuInfo> obtainMenuInfos(List<String> configPowerTypes) {
        List<MenuInfo> menuInfos = new ArrayList<>();
        for (String configPowerType : configPowerTypes) {
            MenuInfo menuInfo = buildMenuInfo(configPowerType);
            if (menuInfo != null) {
                menuInfos.add(menuInfo);
            }
        }
        return menuInfos;
    }


    protected abstract MenuInfo buildMenuInfo(String configPowerType);

    protected abstract MenuInfo buildMenuInfo(PowerType powerType);
}
