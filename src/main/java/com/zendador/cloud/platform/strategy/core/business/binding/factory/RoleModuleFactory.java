/*
 * Resolves a role-module string from a class's RequiresRoleModule annotation, preferring the name
 * of its power type and falling back to its plain value, and exposes it with null mapped to empty.
 */
package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

public class RoleModuleFactory {

    String value;

    public RoleModuleFactory(String value) {
        this.value = value;
    }

    public static RoleModuleFactory reflectRoleModule(Class<?> modelClass) {
        RequiresRoleModule controller = modelClass.getAnnotation(RequiresRoleModule.class);
        // Starts empty so a class without the annotation yields an empty string.
        String value = "";
        if (controller != null) {
            PowerType powerType = controller.power();
            if (powerType != null || powerType != PowerType.NONE){
                value = powerType.getPowerName();
            }
            // Uses the annotation's value only when the power type gave a null or empty name.
            if(TextUtils.isEmpty(value)){
                value = controller.value();
            }
        }
        return new RoleModuleFactory(value);
    }

    public String getValue(){
        return this.value == null ? "" : this.value;
    }
}
