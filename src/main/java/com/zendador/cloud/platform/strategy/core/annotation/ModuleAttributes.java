package com.zendador.cloud.platform.strategy.core.annotation;

import com.zendador.cloud.platform.strategy.core.config.EcuConnectMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attributes of one module of the module table; the defaults are those of a module without them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ModuleAttributes {
    int index() default -1;

    boolean supportLocal() default true;

    boolean supportRemote() default false;

    EcuConnectMode[] supportEcuConnectMode() default {EcuConnectMode.DIAGNOSIS};
}
