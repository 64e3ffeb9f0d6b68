package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * A value the ECU froze when a fault code was set.
 */
public class FreezeFrameInfoEntity extends BaseProtocolEntity {

    public Integer style;

    /**
     * The value with its unit, "--" when there is none.
     */
    public String getRealValue() {
        if (value == null || value.trim().isEmpty()) return "--";
        return unitName == null || unitName.isEmpty() ? value : value + " " + unitName;
    }
}
