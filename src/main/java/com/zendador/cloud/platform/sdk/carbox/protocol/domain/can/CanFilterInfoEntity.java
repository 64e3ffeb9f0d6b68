package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;

/**
 * A CAN id the monitor lets through.
 */
public class CanFilterInfoEntity implements Serializable {

    public String canId;

    public String remark;
}
