/*
 * Stores CAN filter settings, with rows matched by CAN id. Saving reuses the entity id of a stored
 * row that has the same CAN id. Deleting first looks the row up by CAN id, so only a stored row is
 * removed.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;

import java.util.Collection;
import java.util.List;

public class CanFilterTableDao extends BusinessTableDao<CanFilterSettingsInfoEntity> {

    public static CanFilterTableDao get() {
        if (mInstance == null) {
            synchronized (CanFilterTableDao.class) {
                if (mInstance == null) {
                    mInstance = new CanFilterTableDao();
                }
            }
        }
        return mInstance;
    }

    private static volatile CanFilterTableDao mInstance;


    /**
     * Returns the first row whose can_id_ matches, or null when none does.
     */
    public CanFilterSettingsInfoEntity queryByCanId(String canId){
        QueryBuilder builder=new QueryBuilder(CanFilterSettingsInfoEntity.class);
        builder.whereEquals("can_id_",canId);
        List<CanFilterSettingsInfoEntity> list=query(builder);
        if(null!=list&&list.size()>0){
            return list.get(0);
        }
        return null;
    }
    @Override
    public int delete(Collection<CanFilterSettingsInfoEntity> collection) {
        // Starts at -1, so a null or empty collection, or one where no delete succeeds, reports
        // -1. Otherwise the result of the last successful delete is kept.
        int ret = -1;
        if (null != collection && collection.size() > 0) {
            for (CanFilterSettingsInfoEntity entity : collection) {
                int result = delete(entity);
                if (result > -1) {
                    ret = result;
                }
            }
        }
        return ret;
    }

    @Override
    public int delete(CanFilterSettingsInfoEntity entity) {
        // Deletes the stored row found by CAN id rather than the passed object, so a copy with a
        // zero entity id still removes the matching row. Gives -1 when nothing matches.
        CanFilterSettingsInfoEntity entityOld = null == entity ? null : queryByCanId(entity.getCanId());
        return null == entityOld ? -1 : super.delete(entityOld);
    }

    @Override
    public long save(CanFilterSettingsInfoEntity entity) {
        if (null == entity) { return -1; }
        // A non-positive id marks a new entity. It takes the stored row's id when its CAN id
        // exists, so the save updates that row; otherwise its hash code becomes the id.
        if(entity.getEntityId() <= 0){
            CanFilterSettingsInfoEntity entityOld = queryByCanId(entity.getCanId());
            entity.setEntityId(null == entityOld
                    ? entity.hashCode()
                    : entityOld.getEntityId());
        }
        return super.save(entity);
    }
}
