package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * A trouble code of an annual survey summary: its code and text.
 */
public class DtcSummary implements Serializable {
    private String code;
    private String content;

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
