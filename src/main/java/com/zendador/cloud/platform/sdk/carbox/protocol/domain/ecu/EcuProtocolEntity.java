/*
 * Serializable holder for one protocol of an ECU; the primitive id reads 0 when unset, the other
 * fields null.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu;

import java.io.Serializable;

/**
 * A protocol an ECU is reached with.
 */
public class EcuProtocolEntity implements Serializable {

    public int id;

    public Integer sid;

    public String name;

    public String protocol;

    public String ecuCode;

    public String supportedFunction;

    public String unsupportedFunction;
}
