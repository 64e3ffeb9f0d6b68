package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

/**
 * One row of the navigation menu: a name and icon, or a header (separator when it has no name).
 * A counter below 0 shows none.
 */
public class NavigationMenuItem {
    private String name;
    private int icon;
    private boolean header;
    private int counter = -1;
    private boolean hide;

    public NavigationMenuItem() {
    }

    NavigationMenuItem(String name, int icon, boolean header) {
        this.name = name;
        this.icon = icon;
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isHeader() {
        return header;
    }

    public int getCounter() {
        return counter;
    }

    public boolean isHide() {
        return hide;
    }
}
