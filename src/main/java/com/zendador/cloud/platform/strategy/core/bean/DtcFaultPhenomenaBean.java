package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * A fault phenomenon of a trouble code: its code and title.
 */
public class DtcFaultPhenomenaBean implements Serializable {
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
