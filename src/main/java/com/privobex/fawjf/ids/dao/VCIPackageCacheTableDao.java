/*
 * Stores and reads VCICacheEntity rows through the BusinessTableDao base, as one shared instance.
 * Query helpers build a QueryBuilder over the entity class, add an equality filter where needed,
 * and collapse an empty result to null, so callers must null-check rather than test for emptiness.
 */
package com.privobex.fawjf.ids.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.privobex.fawjf.ids.bean.VCICacheEntity;

import java.util.List;

public class VCIPackageCacheTableDao extends BusinessTableDao<VCICacheEntity> {
    /**
     * Holder class: the instance is created when get() first touches Inner, and JVM class
     * initialisation makes that creation happen once.
     */
    protected static class Inner {
        static VCIPackageCacheTableDao sInstance = new VCIPackageCacheTableDao();
    }

    public static VCIPackageCacheTableDao get() {
        return Inner.sInstance;
    }

    /**
     * Protected constructor keeps outside code on get() while still allowing subclasses.
     */
    protected VCIPackageCacheTableDao() {

    }

    public List<VCICacheEntity> queryAllData() {
        List<VCICacheEntity> data = query(new QueryBuilder<>(VCICacheEntity.class));
        return (data != null && data.size() > 0) ? data : null;
    }


    /**
     * Filters on the "userName" column; no matching rows gives null, not an empty list.
     */
    public List<VCICacheEntity> queryDataByUserName(Long userName) {
        QueryBuilder<VCICacheEntity> queryBuilder = new QueryBuilder<>(VCICacheEntity.class);
        queryBuilder.whereEquals("userName", userName);
        List<VCICacheEntity> data = query(queryBuilder);
        return (data != null && data.size() > 0) ? data : null;
    }

    @Override
    public long save(VCICacheEntity entity) {
        if (entity == null) {
            return -1;
        }
        if (entity.getPackageId() <= 0) {
            VCICacheEntity sourceEntity = queryByEntityId(entity.getPackageId());
            if (sourceEntity != null) {
                entity.setEntityId(sourceEntity.getPackageId());
            }
        }
        return super.save(entity);
    }

    /**
     * Returns only the first matching row, or null when none match.
     */
    private VCICacheEntity queryByEntityId(long entityId) {
        QueryBuilder<VCICacheEntity> queryBuilder = new QueryBuilder<>(VCICacheEntity.class);
        queryBuilder.whereEquals("entity_id_", entityId);
        List<VCICacheEntity> data = query(queryBuilder);
        return (data != null && data.size() > 0) ? data.get(0) : null;
    }


}
