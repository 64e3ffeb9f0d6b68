package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/**
 * A technician's request for remote assistance: who asks, for which vehicle, from which client.
 */
public class RemoteRequestMsg extends TaskMsg {

    public String userName;
    public String vin;
    public String version;
    public boolean showDetectionBottomBanner;
}
