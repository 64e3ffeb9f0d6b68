/*
 * Holds one ECU channel choice as plain strings: baud rate, channel, ECU code, row id, vehicle
 * series id and terminal type. Each value is read and written through its getter and setter, with
 * no checks or conversions. Instances are collected into the TBOX and VCI lists of
 * EcuChannelListEntity.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import java.io.Serializable;

/**
 * ECU选择通道信息
 */
public class EcuChannelEntity implements Serializable {
    /**博特率*/
    private String baud;
    /**通道*/
    private String channel;
    /**ECU编码*/
    private String ecuCode;
    /**主键id*/
    private String id;
    /**车系id*/
    private String modelId;
    /**终端类型 车辆数据采集（DOBD）、故障诊断 （OBD）、 远程服务（TBOX）、或 vci */
    private String terminalType;

    /**
     * Returns the baud rate exactly as stored. It stays null until setBaud is called, since
     * nothing here parses it or gives it a default.
     */
    public String getBaud() {
        return baud;
    }

    public void setBaud(String baud) {
        this.baud = baud;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    /**
     * Stores the value as given. Nothing checks it against the DOBD, OBD, TBOX or vci kinds listed
     * on the field.
     */
    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
