/*
 * Gives one shared table access object for task operation log items, adding a lookup of all rows
 * whose category_ column equals a given category.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;

import java.util.ArrayList;
import java.util.List;

public class TaskOperationItemTableDao extends BusinessTableDao<TaskOperationLogItemEntity> {

    private static volatile TaskOperationItemTableDao mInstance;

    public static TaskOperationItemTableDao get() {
        // Lazily built once; the volatile field and the second check under the lock stop two
        // threads from each creating an instance.
        if(null == mInstance){
            synchronized (TaskOperationItemTableDao.class){
                if(null == mInstance){
                    mInstance = new TaskOperationItemTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gives null instead of an empty list when no item has this category, so callers test for null
     * before iterating the result.
     */
    public List<TaskOperationLogItemEntity> queryByCategory(String category) {
        WhereBuilder builders = WhereBuilder.create(getEntityClass())
                .equals("category_", category);
        ArrayList<TaskOperationLogItemEntity> ls = query(QueryBuilder.create(getEntityClass()).where(builders));
        return Check.isEmpty(ls) ? null : ls;
    }

}
