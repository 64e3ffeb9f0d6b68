package com.zendador.cloud.platform.strategy.core.modules.umeng.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose calls are recorded as an event (through UmengBehaviorAspect), or a behaviour
 * class whose event id it gives. eventId format: module_name.sub_module.action.param_name
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface UmengBehaviorTrace {
    String eventId() default "";

    EventType type() default EventType.DEFAULT;
}
