/*
 * Gives one shared table access object for work orders, with deletes and lookups keyed by the
 * technician_user_name_ column, an optional status filter, and a single-order lookup by code_.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderStatus;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderInfoTableDao extends BusinessTableDao<WorkOrderInfoEntity> implements WorkOrderInfoEntity.Columns {

    private static volatile WorkOrderInfoTableDao mInstance;

    public static WorkOrderInfoTableDao get() {
        if(null == mInstance){
            synchronized (WorkOrderInfoTableDao.class){
                if(null == mInstance){
                    mInstance = new WorkOrderInfoTableDao();
                }
            }
        }
        return mInstance;
    }


    /**
     * Removes every order of this technician and returns the count from the inherited delete.
     */
    public int deleteByTechnician(String technician) {
        return super.delete(WhereBuilder.create(getEntityClass())
                .equals("technician_user_name_", technician));
    }


    /**
     * The inherited query's list is returned as is, with no null put in place of an empty result.
     */
    public ArrayList<WorkOrderInfoEntity> queryByTechnician(String technician) {
        return super.query(QueryBuilder.create(getEntityClass())
                .whereEquals("technician_user_name_", technician));
    }


    /**
     * A null status is matched as -1: queryByTechnician("tech", null) filters on status_ = -1
     * instead of dropping the status condition.
     */
    public ArrayList<WorkOrderInfoEntity> queryByTechnician(String technician, WorkOrderStatus status) {
        QueryBuilder queryBuilder = QueryBuilder.create(getEntityClass());
        queryBuilder.getwhereBuilder().equals("technician_user_name_", technician)
                .andEquals("status_", status != null ? status.getStatus() : -1);
        return super.query(queryBuilder);
    }

    /**
     * Returns the first order with this code, or null when none matches.
     */
    public WorkOrderInfoEntity queryByCode(String code) {
        List<WorkOrderInfoEntity> ls = query(QueryBuilder.create(getEntityClass())
                .whereEquals("code_", code));
        return Check.isEmpty(ls) ? null : ls.get(0);
    }

}
