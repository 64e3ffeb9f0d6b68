package com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * A basic (identification) item the ECU reports.
 */
public class BasicInfoEntity extends BaseProtocolEntity {
}
