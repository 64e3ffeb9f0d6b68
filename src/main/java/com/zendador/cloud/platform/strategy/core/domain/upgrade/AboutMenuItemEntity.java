/*
 * A Serializable bean for one row of the about screen, holding a name, a description and a route
 * name.
 */
package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import java.io.Serializable;

/**
 * A row of the about screen: its name and the route it opens.
 */
public class AboutMenuItemEntity implements Serializable {
    private String name;
    private String routerName;

    /**
     * Set only by the constructor; no getter here reads it.
     */
    private String description;

    /**
     * The arguments come as name, description, route name, which differs from the field order, so
     * swapping the last two still compiles but stores the description as the route.
     */
    public AboutMenuItemEntity(String name, String description, String routerName) {
        this.name = name;
        this.description = description;
        this.routerName = routerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }
}
