package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * An extended data record of a fault code.
 */
public class XsetInfoEntity extends BaseProtocolEntity {

    public Integer style;
}
