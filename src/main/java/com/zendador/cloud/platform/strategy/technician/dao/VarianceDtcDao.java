/*
 * Stores per-DTC variance records keyed by the dtcID_ column, through one lazily created shared
 * instance; lookups fall back to a fresh record, and saves insert or update depending on whether a
 * row with that id already exists.
 */
package com.zendador.cloud.platform.strategy.technician.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceDtcFrameXsetListEntity;

import java.util.List;

public class VarianceDtcDao extends BusinessTableDao<VarianceDtcFrameXsetListEntity> {

    private static volatile VarianceDtcDao mInstance;
    public static VarianceDtcDao newInstance() {
        // Double-checked creation; the volatile field lets other threads see the instance only
        // once it is fully built.
        if (mInstance == null) {
            synchronized (VarianceDtcDao.class) {
                if (mInstance == null)
                    mInstance = new VarianceDtcDao();
            }
        }
        return mInstance;
    }

    public VarianceDtcFrameXsetListEntity queryLastByEcu(String dtcId) {
        QueryBuilder<VarianceDtcFrameXsetListEntity> queryBuilder = new QueryBuilder<>(getEntityClass());
        queryBuilder.whereEquals("dtcID_", dtcId);
        List<VarianceDtcFrameXsetListEntity> entityList =  super.query(queryBuilder);
        if (entityList != null && !entityList.isEmpty())
            return entityList.get(0);
        // The fallback record exists only in memory and is not written until saveEntity is called
        // with it.
        return new VarianceDtcFrameXsetListEntity(dtcId);
    }


    public long saveEntity(VarianceDtcFrameXsetListEntity entity) {
        QueryBuilder<VarianceDtcFrameXsetListEntity> queryBuilder = new QueryBuilder<>(getEntityClass());
        queryBuilder.whereEquals("dtcID_", entity.getDtcID());
        List<VarianceDtcFrameXsetListEntity> entityList =  super.query(queryBuilder);
        // Returns the update result for an existing dtcID_, otherwise the save result.
        if (entityList != null && !entityList.isEmpty()) {
            return super.update(entity);
        } else {
            return super.save(entity);
        }
    }

}
