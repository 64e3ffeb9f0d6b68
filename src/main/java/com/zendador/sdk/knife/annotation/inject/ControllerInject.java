package com.zendador.sdk.knife.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field that {@link com.zendador.sdk.knife.Knife#inject(Object)} fills with the controller
 * registered under {@link #name()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ControllerInject {
    String name();
}
