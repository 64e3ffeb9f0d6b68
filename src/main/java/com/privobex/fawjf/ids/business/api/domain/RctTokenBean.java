/*
 * Serializable wrapper for a single token string, null until set and returned unchanged.
 */
package com.privobex.fawjf.ids.business.api.domain;

import java.io.Serializable;

/**
 * 音视频（RongCloud）连接令牌
 */
public class RctTokenBean implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
