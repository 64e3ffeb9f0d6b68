/*
 * Extends the generic DTC item model so that DTC, freeze frame and extended-set data are merged
 * with variance records saved earlier. Each conversion first resolves the current variance record
 * through getVarianceInfoEntity. It then loads the stored list of the matching VarianceCommonType
 * from the DAO and combines it with freshly converted items. updateDao writes one edited item back
 * against that same record. Once found, the record is cached, so reads and writes stay tied to it
 * for the life of this model.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcItemModelImpl;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoConversion;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IVarianceDtcItemInfoFunction;

import java.util.List;

public class DefaultVarianceDtcItemModelImpl extends DefaultDtcItemModelImpl implements IVarianceDtcItemInfoFunction.Model {

    /**
     * Cached variance record, set in the constructor or later on demand. It is never cleared, so
     * once non-null it is reused by every later call.
     */
    private VarianceInfoEntity varianceInfoEntity;

    public DefaultVarianceDtcItemModelImpl(Context context) {
        super(context);
        varianceInfoEntity = getVarianceInfoEntity();
    }

    @Override
    public VarianceInfoBaseEntity convertDtcItem(DtcInfoEntity dtcInfoEntity){
        VarianceInfoBaseEntity target = new VarianceInfoBaseEntity(dtcInfoEntity);
        // Stored DTC entries for the current variance record. A null or empty list leaves target
        // exactly as built from the live DTC.
        List<VarianceInfoBaseEntity> infoList = VarianceInfoDao.newInstance().getVarianceList(getVarianceInfoEntity(), VarianceCommonType.DTC);
        if(infoList != null && infoList.size()>0){
            for (VarianceInfoBaseEntity var:infoList) {
                // Matches on sid and stops at the first hit. The target keeps its own name and
                // reference value but takes the stored sign and actual value. Example: a live
                // entry and a stored entry both with sid 5 yield a target carrying the stored
                // sign.
                if(var.sid == target.sid){
                    target.sign = var.sign;
                    var.name = target.name;
                    target.actualValue = var.actualValue;
                    var.referenceValue = target.referenceValue;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    public List<VarianceInfoBaseEntity> convertFreezeFrameInfos(List<FreezeFrameInfoEntity> collects){
        VarianceInfoConversion varianceInfoConversion = VarianceInfoConversion.newInstance();
        // The stored freeze frame list and the converted live frames are both passed to
        // commonInfoCheck, which builds the returned list.
        return varianceInfoConversion.commonInfoCheck(VarianceInfoDao.newInstance().getVarianceList(getVarianceInfoEntity(), VarianceCommonType.FREEZEFRAME),varianceInfoConversion.freezeFrameInfoConversion(collects));
    }

    @Override
    public List<VarianceInfoBaseEntity> convertXsetInfos(List<XsetInfoEntity> collects){
        VarianceInfoConversion varianceInfoConversion = VarianceInfoConversion.newInstance();
        // Performs the same merge as for freeze frames, but uses the XSET stored list and
        // xsetInfoConversion.
        return varianceInfoConversion.commonInfoCheck(VarianceInfoDao.newInstance().getVarianceList(getVarianceInfoEntity(), VarianceCommonType.XSET),varianceInfoConversion.xsetInfoConversion(collects));
    }

    @Override
    public void updateDao(VarianceInfoBaseEntity baseEntity) {
        VarianceInfoDao.newInstance().saveEntity(getVarianceInfoEntity(), baseEntity);
    }


    public VarianceInfoEntity getVarianceInfoEntity() {
        // Queries only while nothing is cached; queryLastByEcu supplies the record. A null result
        // leaves the cache empty, so the next call queries again.
        if (varianceInfoEntity == null) {
            DiagnoseEcuInfoCompat ecuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            varianceInfoEntity = VarianceInfoDao.newInstance().queryLastByEcu();
        }
        return varianceInfoEntity;
    }

}
