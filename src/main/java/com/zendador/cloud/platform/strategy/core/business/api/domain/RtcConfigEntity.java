package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * Settings of the real-time video call service for this client.
 */
public class RtcConfigEntity implements Serializable {
    private boolean openRtc;
    private String appKey;
    private String appSecret;

    public boolean isOpenRtc() {
        return openRtc;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
