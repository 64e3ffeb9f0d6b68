/*
 * Gives one shared table access object for EOL rewrite log entities; all data operations come from
 * BusinessTableDao.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;

public class EolRewriteLogTableDao extends BusinessTableDao<EolRewriteLogEntity> {

    private static volatile EolRewriteLogTableDao mInstance;

    public static EolRewriteLogTableDao get() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // ensure only one instance is built across threads.
        if(null == mInstance){
            synchronized (EolRewriteLogTableDao.class){
                if(null == mInstance){
                    mInstance = new EolRewriteLogTableDao();
                }
            }
        }
        return mInstance;
    }

}
