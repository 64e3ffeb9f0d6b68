package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The view panel path (such as "detection$obd_info") that a screen shows; read by ViewPnlFactory.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresViewPnl {
    String value();
}
