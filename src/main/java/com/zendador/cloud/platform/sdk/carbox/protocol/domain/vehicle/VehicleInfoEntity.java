/*
 * Plain data holder for one vehicle: public fields describe the vehicle, its ECU and its assembly,
 * and protocols lists the VehicleProtocolEntity entries of its ECUs; there is no logic.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import java.util.List;

/**
 * A vehicle (assembly) the box knows, with the protocols of its ECUs.
 */
public class VehicleInfoEntity extends BaseProtocolEntity {

    public Integer style;

    public String vehicleBrand;

    public String vehicleSeries;

    public String vehicleModel;

    public String vehicleConfig;

    public Integer assemblyStyle;

    public String ecuModel;

    public String ecuName;

    public String ecuSeries;

    public String ecuHardware;

    public Integer canResistance;

    public String barcode;

    public Integer dtcflag;

    /**
     * Primitive, unlike the Integer fields, so an unset value reads 0 rather than null.
     */
    public int searchId;

    public String assemblyBrandCode;

    public String assemblyBrandName;

    public String assemblySeries;

    public String assemblySeriesCode;

    public String assemblyModel;

    public String assemblyModelCode;

    public String assemblyType;

    public String assemblyTypeName;

    /**
     * Stays null until assigned.
     */
    public List<VehicleProtocolEntity> protocols;
}
