package com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import java.util.List;

/**
 * A live parameter the ECU can report.
 */
public class ParameterInfoEntity extends BaseProtocolEntity {

    public String classify;

    public String status;

    public String minValue;

    public String maxValue;

    public List<ContentEntity> content;
}
