package com.zendador.sdk.knife;

import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.lang.reflect.Field;

/**
 * Fills the {@link ControllerInject} fields of an object, those of its superclasses included, with
 * the registered controllers (null when none is registered under the name).
 */
public final class Knife {

    private Knife() {
    }

    public static void inject(Object target) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ControllerInject inject = field.getAnnotation(ControllerInject.class);
                if (inject == null) {
                    continue;
                }
                Object controller = ControllerSupportWrapper.getController(inject.name());
                if (controller != null && !field.getType().isInstance(controller)) {
                    // a controller of another type under this name cannot be put in the field
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, controller);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
