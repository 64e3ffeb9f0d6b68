package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface TreeNodePid {
}
