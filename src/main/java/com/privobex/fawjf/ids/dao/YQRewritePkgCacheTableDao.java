/*
 * Provides one shared data-access object for the local table of EOL rewrite cache entries, built
 * on the platform's business table base class. Each query builds a new QueryBuilder for the entity
 * class and may add one equality filter. It then runs the builder through the inherited query
 * method and turns a null or empty result into null. The save override first resolves the entity
 * id and then hands off to the base save.
 */
package com.privobex.fawjf.ids.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;

import java.util.List;

/**
 * 刷写包缓存数据库表接口类：保存eol刷写缓存信息
 */
public class YQRewritePkgCacheTableDao extends BusinessTableDao<EolRewriteCacheEntity> {

    /**
     * 防止DAO被外部实例化
     */
    protected YQRewritePkgCacheTableDao() {

    }

    /**
     * Holder class: the JVM initializes Inner once, on the first get() call, so exactly one
     * instance is created at that point.
     */
    protected static class Inner {
        static YQRewritePkgCacheTableDao sInstance = new YQRewritePkgCacheTableDao();
    }

    public static YQRewritePkgCacheTableDao get() {
        return Inner.sInstance;
    }

    /**
     * 查询所有刷写缓存信息
     */
    public List<EolRewriteCacheEntity> queryAllData() {
        QueryBuilder<EolRewriteCacheEntity> queryBuilder = new QueryBuilder(EolRewriteCacheEntity.class);

        List<EolRewriteCacheEntity> entityList = query(queryBuilder);

        // Callers get null, not an empty list, when the table has no rows, so every caller must
        // check for null.
        if (entityList != null && entityList.size() > 0) {
            return entityList;
        }
        return null;
    }

    /**
     * 按刷写申请用户名查找所有刷写缓存
     */
    public List<EolRewriteCacheEntity> queryDataByUserName(Long userName) {
        QueryBuilder<EolRewriteCacheEntity> queryBuilder = new QueryBuilder(EolRewriteCacheEntity.class);
        // Exact match on the applicantUsername column, compared against the Long argument.
        queryBuilder.whereEquals("applicantUsername", userName);

        List<EolRewriteCacheEntity> entityList = query(queryBuilder);

        if (entityList != null && entityList.size() > 0) {
            return entityList;
        }
        return null;
    }

    /**
     * 重写父类的save方法
     */
    @Override
    public long save(EolRewriteCacheEntity entity) {
        if (entity == null) return -1;

        // For an id of zero or less, a stored row with that same id is looked up, and if one
        // exists its id is copied onto the entity before the base save. A positive id goes
        // straight to the base save. A null entity returns -1 without touching the table.
        if(entity.getEntityId() <= 0){
            EolRewriteCacheEntity entityById = queryByEntityId(entity.getEntityId());
            if(entityById != null) {
                entity.setEntityId(entityById.getEntityId());
            }
        }
        return super.save(entity);
    }

    /**
     * 按插入id查找刷写缓存数据
     * @param entityId：每条刷写信息的插入id
     */
    private EolRewriteCacheEntity queryByEntityId(Long entityId) {
        QueryBuilder<EolRewriteCacheEntity> queryBuilder = new QueryBuilder(EolRewriteCacheEntity.class);
        queryBuilder.whereEquals("entity_id_", entityId);
        List<EolRewriteCacheEntity> entityList = query(queryBuilder);
        if (entityList != null && entityList.size() > 0) {
            // If several rows share the id, only the first returned by the query is used.
            return entityList.get(0);
        }
        return null;
    }
}
