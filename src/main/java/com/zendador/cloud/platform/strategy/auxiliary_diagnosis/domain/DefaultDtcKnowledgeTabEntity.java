package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import java.io.Serializable;

/**
 * One knowledge tab of a DTC: its title and the page shown under it.
 */
public class DefaultDtcKnowledgeTabEntity implements Serializable {

    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
