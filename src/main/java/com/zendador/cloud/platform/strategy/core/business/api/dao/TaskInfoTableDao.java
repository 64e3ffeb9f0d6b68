/*
 * Gives one shared table access object for task records, adding a lookup of all rows by the
 * orderNumber column.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoTableDao extends BusinessTableDao<TaskInfoEntity> {

    private static volatile TaskInfoTableDao mInstance;

    public static TaskInfoTableDao get() {
        // Lazily built once; the volatile field and the second check under the lock stop two
        // threads from each creating an instance.
        if(null == mInstance){
            synchronized (TaskInfoTableDao.class){
                if(null == mInstance){
                    mInstance = new TaskInfoTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns every row with this order number, but null rather than an empty list when none
     * match, so callers must check for null before iterating.
     */
    public List<TaskInfoEntity> queryByTaskCode(String taskCode) {
        WhereBuilder builders = WhereBuilder.create(getEntityClass())
                .equals("orderNumber", taskCode);
        ArrayList<TaskInfoEntity> ls = query(QueryBuilder.create(getEntityClass()).where(builders));
        return Check.isEmpty(ls) ? null : ls;
    }



}
