/*
 * Runtime-retained marker for fields and types, so reflection can read it; its value text defaults
 * to empty.
 */
package com.privobex.ids.action.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 必填项：标在字段上时该字段执行前不能为空（value 为其说明），标在业务行为类上时 value 为其场景
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ActionRequired {
    String value() default "";
}
