package com.zendador.cloud.platform.sdk.core.bridge;

/**
 * The field and method walks live in the update SDK's ReflectHelper; this name points at them.
 */
public class ReflectHelper extends com.zendador.sdk.update.ReflectHelper {

    protected ReflectHelper() {
    }
}
