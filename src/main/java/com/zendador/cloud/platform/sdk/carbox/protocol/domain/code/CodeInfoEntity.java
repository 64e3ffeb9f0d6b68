package com.zendador.cloud.platform.sdk.carbox.protocol.domain.code;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import java.util.List;

/**
 * A coding item of the ECU.
 */
public class CodeInfoEntity extends BaseProtocolEntity {

    public String name;

    public String value;

    public Integer cylinder;

    public String message;

    public Integer position;

    public Integer total;

    public Integer writeNum;

    public List<CodeParameterInfoEntity> parameterInfos;
}
