package com.privobex.fawjf.sdk.domain;

import java.io.Serializable;

/**
 * Implements Serializable, so any added field must be serializable or transient.
 */
public class RXDLoginParams implements Serializable {

    private String expertId;

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }
}
