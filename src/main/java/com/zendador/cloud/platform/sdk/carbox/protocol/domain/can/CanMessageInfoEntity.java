package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;

/**
 * A CAN frame to send.
 */
public class CanMessageInfoEntity implements Serializable {

    public String canId;

    public String canData;

    public Integer frameFormat;

    public Integer frameType;
}
