package com.zendador.sdk.knife.wrapper;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/**
 * The controllers of the running program, by name. Loaders registered later replace the
 * controllers of the same name that earlier ones gave.
 */
public final class ControllerSupportWrapper {
    private static final ControllerOptions OPTIONS = new ControllerOptions();

    private ControllerSupportWrapper() {
    }

    public static void register(Class<? extends ControllerLoader> loaderClass) {
        try {
            loaderClass.newInstance().loadInto(OPTIONS);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + loaderClass.getName(), e);
        }
    }

    /**
     * The controller registered under the name, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getController(String name) {
        return (T) OPTIONS.getSupport(name);
    }
}
