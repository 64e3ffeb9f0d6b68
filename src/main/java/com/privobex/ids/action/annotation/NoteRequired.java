/*
 * Runtime-visible note for fields or types, read through reflection, with a description that
 * defaults to empty.
 */
package com.privobex.ids.action.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 选填项的说明
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface NoteRequired {
    String value() default "";
}
