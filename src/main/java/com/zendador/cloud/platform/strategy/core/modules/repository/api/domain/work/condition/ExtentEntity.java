package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import java.io.Serializable;

/**
 * Where a monitored value lies in its range under a working condition: a label and the colour it
 * is shown in.
 */
public class ExtentEntity implements Serializable {
    private final String value;
    private final int color;

    public ExtentEntity(String value, int color) {
        this.value = value;
        this.color = color;
    }

    public String getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
