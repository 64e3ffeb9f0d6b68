package com.zendador.cloud.platform.strategy.core.framework.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that must not run while an EOL rewrite is in progress
 * (see CheckEolRewriteStatusAspect).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckEolRewriteStatus {
}
