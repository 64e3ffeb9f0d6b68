/*
 * Reads the value of a class's RequiresViewPnl annotation by reflection; getValue returns an empty
 * string when the annotation was missing.
 */
package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;

public class ViewPnlFactory {

    String value;

    public ViewPnlFactory(String value) {
        this.value = value;
    }

    public static ViewPnlFactory reflectViewPnl(Class<?> modelClass) {
        RequiresViewPnl controller = modelClass.getAnnotation(RequiresViewPnl.class);
        // Null marks a class without the annotation.
        String value = controller == null ? null : controller.value();;
        return new ViewPnlFactory(value);
    }

    public String getValue(){
        return this.value == null ? "" : this.value;
    }
}
