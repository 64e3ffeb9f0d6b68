package com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter;

import java.io.Serializable;

/**
 * A value of a monitored parameter.
 */
public class ParameterMonitorInfoItemEntity implements Serializable {

    public int sid;

    public String value;
}
