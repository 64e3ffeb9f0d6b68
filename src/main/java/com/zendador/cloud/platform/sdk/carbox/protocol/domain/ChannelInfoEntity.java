package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * The CAN channel and baud rate an ECU answers on.
 */
public class ChannelInfoEntity implements Serializable {

    public String ecuCode;

    public String ecuModel;

    public Integer channel;

    public Integer baud;

    public Integer getChannel() {
        return channel;
    }

    public Integer getBaud() {
        return baud;
    }

    public String getEcuCode() {
        return ecuCode;
    }
}
