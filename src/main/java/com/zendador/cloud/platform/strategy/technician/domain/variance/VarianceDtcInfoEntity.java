package com.zendador.cloud.platform.strategy.technician.domain.variance;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

/**
 * One DTC row of the variance list: its sid and the number of variance marks recorded for it
 * (the DTC itself, its freeze frames and its xsets).
 */
public class VarianceDtcInfoEntity {

    public int sid;
    public int signNum;

    public VarianceDtcInfoEntity(DtcInfoEntity dtcInfoEntity) {
        this.sid = dtcInfoEntity.sid == null ? 0 : dtcInfoEntity.sid;
    }
}
