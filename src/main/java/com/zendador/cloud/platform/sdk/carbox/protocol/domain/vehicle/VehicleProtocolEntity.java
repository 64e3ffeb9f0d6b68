package com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle;

import java.io.Serializable;

/**
 * An ECU of a vehicle and the protocol it is reached with.
 */
public class VehicleProtocolEntity implements Serializable {

    public int id;

    public int sid;

    public String protocol;

    public String ecuSeries;

    public String ecuCode;

    public String ecuName;

    public Integer ecuStyle;

    public String dtcStyle;

    public String needRestartFunction;

    public String supportedFunction;

    public String unsupportedFunction;

    public Integer cylinderNumber;

    public String ecuHardware;
}
