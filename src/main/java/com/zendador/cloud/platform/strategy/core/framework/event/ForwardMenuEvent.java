/*
 * Builds String-typed menu events from a Type constant or from any name the caller gives, caching
 * an instance only for MENU_ITEM.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class ForwardMenuEvent extends BaseEventImpl<String> {

    public enum Type {
        MENU,
        MENU_ITEM
    }

    protected ForwardMenuEvent(String type) { super(type); }
    protected ForwardMenuEvent(Type type) { super(type.name()); }

    /**
     * Both factories make a new object per call; create(Type) passes type.name() to the String
     * constructor, so create(Type.MENU) and create("MENU") carry the same name.
     */
    public static ForwardMenuEvent create(Type type) { return new ForwardMenuEvent(type.name()); }
    public static ForwardMenuEvent create(String type) { return new ForwardMenuEvent(type); }

    protected static ForwardMenuEvent menuItem;
    public static ForwardMenuEvent menuItem() {
        if (menuItem == null) {
            menuItem = new ForwardMenuEvent(Type.MENU_ITEM);
        }
        return menuItem;
    }
}
