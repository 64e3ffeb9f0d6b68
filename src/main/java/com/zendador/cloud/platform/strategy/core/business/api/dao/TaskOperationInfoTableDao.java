/*
 * Gives one shared table access object for task operation log records, adding a lookup of all rows
 * whose code_ column equals a given code.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class TaskOperationInfoTableDao extends BusinessTableDao<TaskOperationLogInfoEntity> {

    private static volatile TaskOperationInfoTableDao mInstance;

    public static TaskOperationInfoTableDao get() {
        // Lazily built once; the volatile field and the second check under the lock stop two
        // threads from each creating an instance.
        if(null == mInstance){
            synchronized (TaskOperationInfoTableDao.class){
                if(null == mInstance){
                    mInstance = new TaskOperationInfoTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gives null instead of an empty list when nothing matches, so callers test for null before
     * iterating the result.
     */
    public List<TaskOperationLogInfoEntity> queryByCode(String code) {
        WhereBuilder builders = WhereBuilder.create(getEntityClass())
                .equals("code_", code);
        ArrayList<TaskOperationLogInfoEntity> ls = query(QueryBuilder.create(getEntityClass()).where(builders));
        return Check.isEmpty(ls) ? null : ls;
    }

}
