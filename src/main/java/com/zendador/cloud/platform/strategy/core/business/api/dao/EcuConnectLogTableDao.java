/*
 * Gives one shared table access object for ECU connection log entities; all data operations come
 * from BusinessTableDao.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;

public class EcuConnectLogTableDao extends BusinessTableDao<EcuConnectLogEntity> {

    private static volatile EcuConnectLogTableDao mInstance;

    public static EcuConnectLogTableDao get() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // ensure only one instance is built across threads.
        if(null == mInstance){
            synchronized (EcuConnectLogTableDao.class){
                if(null == mInstance){
                    mInstance = new EcuConnectLogTableDao();
                }
            }
        }
        return mInstance;
    }
}
