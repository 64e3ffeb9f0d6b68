/*
 * A lazily created singleton DAO for DataFileEntity rows. queryByEcu returns the rows whose
 * ecu_name_ equals the ECU name in the target info held by PreferenceSettings. A null query result
 * is replaced with an empty list, so callers never get null.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;

import java.util.ArrayList;
import java.util.List;

public class DataFileDao extends BusinessTableDao<DataFileEntity> {
    private static volatile DataFileDao mInstance;

    private DataFileDao() {
        super();
    }

    public static DataFileDao getInstance() {
        // The check outside the lock skips locking once the instance exists. The second check
        // inside the lock stops two racing threads from each building one, and volatile makes the
        // finished object visible to other threads.
        if (mInstance == null) {
            synchronized (DataFileDao.class) {
                if (mInstance == null) {
                    mInstance = new DataFileDao();
                }
            }
        }
        return mInstance;
    }

    public List<DataFileEntity> queryByEcu() {
        DiagnoseEcuInfoCompat ecuInfoCompat = PreferenceSettings.getInstance()
                .obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        List<DataFileEntity> results = query(new QueryBuilder<DataFileEntity>(getEntityClass())
                .whereEquals("ecu_name_", ecuInfoCompat.getEcuName()));
        return results == null ? new ArrayList<DataFileEntity>() : results;
    }
}
