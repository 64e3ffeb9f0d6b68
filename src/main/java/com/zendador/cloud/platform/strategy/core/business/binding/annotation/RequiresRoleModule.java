package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The role power that a controller needs; RoleModuleFactory reads the power's name, else value.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresRoleModule {
    PowerType power() default PowerType.NONE;

    String value() default "";
}
