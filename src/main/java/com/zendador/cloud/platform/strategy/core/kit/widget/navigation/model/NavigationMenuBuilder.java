package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the navigation menu in order.
 */
public class NavigationMenuBuilder {

    private final List<NavigationMenuItem> menuItems = new ArrayList<>();

    public static NavigationMenuBuilder create() {
        return new NavigationMenuBuilder();
    }

    /**
     * A separator line (a header without a name).
     */
    public NavigationMenuBuilder addSeparator() {
        menuItems.add(new NavigationMenuItem("", 0, true));
        return this;
    }

    /**
     * An entry that runs an action when clicked and does not stay selected.
     */
    public NavigationMenuBuilder addNoCheck(String name, int icon) {
        menuItems.add(new NavigationMenuItem(name, icon, false));
        return this;
    }

    /**
     * The rows; the list may be added to before it is handed to the menu.
     */
    public List<NavigationMenuItem> getMenuItems() {
        return menuItems;
    }

    public int getMenuCount() {
        return menuItems.size();
    }
}
