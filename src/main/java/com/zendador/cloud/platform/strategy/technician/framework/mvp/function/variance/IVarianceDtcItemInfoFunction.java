package com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;

import java.util.List;

/**
 * Variance (difference) record of one DTC: converts the read DTC, its freeze frames and xsets
 * into variance items and stores them.
 */
public interface IVarianceDtcItemInfoFunction {

    interface Model {

        VarianceInfoBaseEntity convertDtcItem(DtcInfoEntity dtcInfoEntity);

        List<VarianceInfoBaseEntity> convertFreezeFrameInfos(List<FreezeFrameInfoEntity> collects);

        List<VarianceInfoBaseEntity> convertXsetInfos(List<XsetInfoEntity> collects);

        void updateDao(VarianceInfoBaseEntity baseEntity);
    }
}
