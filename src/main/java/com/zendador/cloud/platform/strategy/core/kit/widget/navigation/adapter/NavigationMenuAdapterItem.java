/*
 * Holds one menu row in the form the drawer's list adapter draws it. Every field is final and set
 * once by the constructor, so a row cannot change after it is made; the header flag, visibility
 * flag and counter decide how the row is drawn.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.adapter;

/**
 * A row as the navigation menu shows it.
 */
public class NavigationMenuAdapterItem {
    public final String name;
    public final int icon;
    public final boolean header;
    public final int counter;
    public final int colorSelected;
    public final boolean removeSelector;
    public final boolean visible;

    public NavigationMenuAdapterItem(String name, int icon, boolean header, int counter,
                                     int colorSelected, boolean removeSelector, boolean visible) {
        this.name = name;
        this.icon = icon;
        this.header = header;
        this.counter = counter;
        this.colorSelected = colorSelected;
        this.removeSelector = removeSelector;
        this.visible = visible;
    }
}
