package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * The expert's queue: how many technicians wait before the caller.
 */
public class ExpertUserSeatingEntity implements Serializable {
    private Integer queueNum;

    public Integer getQueueNum() {
        return queueNum;
    }
}
