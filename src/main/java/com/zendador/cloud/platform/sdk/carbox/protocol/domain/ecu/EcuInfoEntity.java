/*
 * Plain data holder for one ECU: String and Integer public fields describing it and its vehicle,
 * and the EcuProtocolEntity list it can be reached with; there is no logic.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import java.util.List;

/**
 * An ECU the box can connect to, with its protocols.
 */
public class EcuInfoEntity extends BaseProtocolEntity {

    public String brand;

    public String ecuSeries;

    public String ecuModel;

    public String ecuName;

    public String ecuCode;

    public Integer ecuType;

    public Integer ecuStyle;

    public String dtcStyle;

    public String supportedFunction;

    public String unsupportedFunction;

    public Integer cylinderNumber;

    public String dischargeLevel;

    public Integer canResistance;

    public String ecuHardware;

    public String vehicleSeries;

    public String vehicleModel;

    public String vehicleConfig;

    public Integer assemblyStyle;

    public Integer searchId;

    /**
     * Has no initializer, so it stays null until filled; check it before iterating.
     */
    public List<EcuProtocolEntity> protocols;
}
