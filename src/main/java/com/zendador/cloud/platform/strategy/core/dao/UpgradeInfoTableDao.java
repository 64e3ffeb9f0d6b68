/*
 * Singleton access to stored update records, where each record's option_key_ holds an UpdateType
 * constant name. One method reads the newest record for a type by update_time_; the other deletes
 * every record of that type.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.sdk.update.UpdateType;

import java.util.List;

/**
 * Description : 更新表数据存储
 */
public class UpgradeInfoTableDao extends BusinessTableDao<UpgradeInfoEntity> {
    /**
     * Volatile for the same double-checked locking as in getInstance; the private constructor
     * leaves getInstance as the only way to obtain the instance.
     */
    private static volatile UpgradeInfoTableDao mInstance = null;

    private UpgradeInfoTableDao() {
    }

    public static UpgradeInfoTableDao getInstance() {
        if (mInstance == null) {
            synchronized (UpgradeInfoTableDao.class) {
                if (mInstance == null) {
                    mInstance = new UpgradeInfoTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * updateType must be non-null because its name() is the filter value; for example, a constant
     * named FULL matches rows whose option_key_ is "FULL".
     */
    public UpgradeInfoEntity queryLatestUpgradeInfo(UpdateType updateType) {
        Class<UpgradeInfoEntity> entityClass = this.getEntityClass();
        QueryBuilder<UpgradeInfoEntity> builder = new QueryBuilder<>(entityClass);
        // Descending order on update_time_ puts the newest record first, so taking element 0 picks
        // the latest.
        builder.whereEquals("option_key_", updateType.name()).appendOrderDescBy("update_time_");
        List<UpgradeInfoEntity> list = query(builder);
        // Returns null when no record exists for the type.
        return Check.isEmpty(list) ? null : list.get(0);
    }

    public int deleteHistoryUpgradeInfo(UpdateType updateType) {
        WhereBuilder whereBuilder = new WhereBuilder(UpgradeInfoEntity.class).equals("option_key_", updateType.name());
        // Removes all rows for the type, not only older ones, and returns the count that delete
        // reports.
        return delete(whereBuilder);
    }

}
