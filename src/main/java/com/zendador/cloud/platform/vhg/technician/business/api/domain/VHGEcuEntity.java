/*
 * Extends EcuInfoEntity with one extra int, the CAN bus resistance, kept only as a marker.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;

public class VHGEcuEntity extends EcuInfoEntity
{

    /**
     * 总线阻值, 单位 Ω 备注 (无, 只做标识)
     */
    private int canresistance;

    /**
     * Reads 0 when never set.
     */
    public int getCanresistance() {
        return canresistance;
    }

    public void setCanresistance(int canresistance) {
        this.canresistance = canresistance;
    }
}
