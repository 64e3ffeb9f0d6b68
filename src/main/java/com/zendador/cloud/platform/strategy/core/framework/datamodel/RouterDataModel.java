package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * A route to open (or close) on both sides of the remote conversation.
 */
public class RouterDataModel extends DefaultDataModel {

    private String routerName;

    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }
}
