package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A function of a detection menu: the route it opens and the parameters it hands over.
 */
public class DetectionMenuData implements Serializable {
    private String routerName;
    private Map<String, String> param;

    public String getRouterName() {
        return routerName;
    }

    public DetectionMenuData setRouterName(String routerName) {
        this.routerName = routerName;
        return this;
    }

    public Map<String, String> getParam() {
        return param;
    }

    /**
     * Returns this, so it chains with setRouterName inside withData(...).
     */
    public DetectionMenuData setParam(Map<String, String> param) {
        this.param = param;
        return this;
    }
}
