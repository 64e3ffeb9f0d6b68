package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;
import java.util.List;

/**
 * What the box sends on the CAN bus: the frames, how often and how many times.
 */
public class CanSendInfoEntity implements Serializable {

    public List<CanMessageInfoEntity> infos;

    public Integer timeInterval;

    public Integer frameTimeInterval;

    public Integer sendTimes;
}
