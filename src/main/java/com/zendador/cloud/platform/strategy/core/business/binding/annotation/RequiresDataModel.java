package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the DataModel class that a controller or screen works on; ReflectionModelFactory creates it.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresDataModel {
    Class<? extends DataModel> value();
}
