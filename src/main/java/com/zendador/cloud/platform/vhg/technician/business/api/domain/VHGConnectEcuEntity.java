/*
 * Result of connecting to an ECU: the inherited ECU fields plus a diagnosis record id that stays
 * null until set.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

/**
 * ECU连接结果：ECU信息及本次诊断记录的id
 */
public class VHGConnectEcuEntity extends VHGConnectOBDEcuEntity {
    /**诊断记录id*/
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
