package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import java.io.Serializable;

/**
 * The value range of a monitored parameter and the colour it is shown in.
 */
public class ExtentEntity implements Serializable {
    private String value;
    private int color;

    public String getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
