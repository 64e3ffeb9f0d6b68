package com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON file of the box that a result class is read from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonFile {
    JsonFileType value();
}
