/*
 * Serializable bean for an ECU model configured for a vehicle model: ECU code, part number,
 * protocol code and assembly type. All four are plain strings with getters and setters and no
 * checks, so any of them may be null.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import java.io.Serializable;

/**
 * 车型的ECU型号配置信息
 */
public class EcuModelEntity implements Serializable {
    /**ECU编码*/
    private String ecuCode;
    /**零件号*/
    private String partNumber;
    /**协议编码（ECU型号）*/
    private String protocolCode;
    /**总成类型*/
    private String style;

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
