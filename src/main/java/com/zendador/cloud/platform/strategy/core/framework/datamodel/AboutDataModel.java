/*
 * Holds what the about page shows: one version string and the list of menu entries. Both are
 * stored and returned as given, and stay null until set.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;

import java.util.List;

/**
 * The about page: version text of the app and its components, and the menu entries.
 */
public class AboutDataModel extends DefaultDataModel {

    /**
     * A single string; any split into lines or parts is up to whoever builds or shows it.
     */
    private String versionInfos;

    private List<AboutMenuItemEntity> items;

    public String getVersionInfos() {
        return versionInfos;
    }

    public void setVersionInfos(String versionInfos) {
        this.versionInfos = versionInfos;
    }

    public List<AboutMenuItemEntity> getItems() {
        return items;
    }

    public void setItems(List<AboutMenuItemEntity> items) {
        this.items = items;
    }
}
