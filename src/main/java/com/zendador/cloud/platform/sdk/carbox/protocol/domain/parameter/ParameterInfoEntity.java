package com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * A live parameter the ECU can report.
 */
public class ParameterInfoEntity extends BaseProtocolEntity {

    public String code;

    public String name;

    public String classify;

    public String status;
}
