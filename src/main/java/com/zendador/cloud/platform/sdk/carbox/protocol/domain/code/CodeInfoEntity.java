/*
 * A coding item that adds to the common record a cylinder text, a message, and the boxed counters
 * position, total and writeNum.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.code;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import java.util.List;

/**
 * A coding item of the ECU.
 */
public class CodeInfoEntity extends BaseProtocolEntity {

    public String cylinder;

    public String message;

    public Integer position;

    public Integer total;

    public Integer writeNum;
}
