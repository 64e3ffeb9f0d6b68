package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * A function (system) that trouble codes are grouped by: its code and title.
 */
public class DtcFunctionBean implements Serializable {
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
