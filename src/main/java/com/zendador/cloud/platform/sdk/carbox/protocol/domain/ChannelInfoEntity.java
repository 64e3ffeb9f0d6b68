package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * The CAN channel and baud rate an ECU answers on.
 */
public class ChannelInfoEntity implements Serializable {

    public String ecuCode;

    public String ecuModel;

    public String channel;

    public String baud;

    public String getChannel() {
        return channel;
    }

    public String getBaud() {
        return baud;
    }

    public String getEcuCode() {
        return ecuCode;
    }
}
