/*
 * Holds a list of common variance entries and one variance entity for a data model, loading the
 * entity through the DAO on first read if none was set.
 */
package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class VarianceCommonDataModel extends DefaultDataModel {

    private List<VarianceInfoBaseEntity> commonInfoList;
    private VarianceInfoEntity entity;

    public List<VarianceInfoBaseEntity> getCommonInfoList() {
        // The empty list returned here is not stored, so items added to it are lost.
        if (commonInfoList == null) {
            return new ArrayList<>();
        }
        return commonInfoList;
    }

    public void setCommonInfoList(List<VarianceInfoBaseEntity> commonInfoList) {
        if (commonInfoList == null) {
            // The old list is cleared in place, so any caller still holding it sees it empty.
            if (this.commonInfoList != null) {
                this.commonInfoList.clear();
            }
        }
        this.commonInfoList = commonInfoList;
    }

    public VarianceInfoEntity getEntity() {
        // Caches the query result; setting null makes the next read query again.
        if (entity == null) {
            entity = VarianceInfoDao.newInstance().queryLastByEcu();
        }
        return entity;
    }

    public void setEntity(VarianceInfoEntity entity) {
        this.entity = entity;
    }
}
