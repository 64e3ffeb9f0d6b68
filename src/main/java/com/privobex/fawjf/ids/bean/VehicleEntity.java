/*
 * Extends VehicleInfoEntity with ECU code, part number and a DTC count, and orders instances by
 * that count from highest to lowest.
 */
package com.privobex.fawjf.ids.bean;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

public class VehicleEntity extends VehicleInfoEntity implements Comparable<VehicleEntity> {
    public String ecuCode;
    public String partNumber;
    public int dtcNum = 0;

    public VehicleEntity(){}

    /**
     * ecuCode and partNumber are copied only when the source is already a VehicleEntity; dtcNum is
     * never copied and starts at 0.
     */
    public VehicleEntity(VehicleInfoEntity vehicleInfo){
        if (vehicleInfo instanceof VehicleEntity) {
            VehicleEntity vehicleEntity = (VehicleEntity) vehicleInfo;
            this.ecuCode = vehicleEntity.ecuCode;
            this.partNumber = vehicleEntity.partNumber;
        }
        // The base fields are copied as references, so list or object fields are shared with the
        // source.
        vehicleConfig = vehicleInfo.vehicleConfig;
        assemblyStyle = vehicleInfo.assemblyStyle;
        vehicleSeries = vehicleInfo.vehicleSeries;
        vehicleModel = vehicleInfo.vehicleModel;
        protocols = vehicleInfo.protocols;
        ecuModel = vehicleInfo.ecuModel;
        dtcflag = vehicleInfo.dtcflag;
        barcode = vehicleInfo.barcode;

        sid = vehicleInfo.sid;
        did = vehicleInfo.did;
        guid = vehicleInfo.guid;
        index = vehicleInfo.index;
        securityLevel = vehicleInfo.securityLevel;
    }

    //降序排序
    @Override
    public int compareTo(VehicleEntity o) {
        int aNum = this.dtcNum;
        int bNum = o.dtcNum;
        // For counts 5 and 2 this gives -(5-2) = -3, so the entity with 5 sorts first.
        return -(aNum - bNum);
    }
}
