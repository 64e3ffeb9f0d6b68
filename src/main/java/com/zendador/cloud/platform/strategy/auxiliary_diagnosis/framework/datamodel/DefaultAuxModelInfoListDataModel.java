/*
 * Holds a list of auxiliary-diagnosis vehicle model entries on top of the shared DefaultDataModel
 * fields.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class DefaultAuxModelInfoListDataModel   extends DefaultDataModel {

    /**
     * 辅助诊断车型列表信息
     */
    protected List<DefaultAuxModelInfoEntity> auxModelInfoEntities;

    /**
     * Returns the stored list reference, or null if setAuxModelInfoEntities was never called.
     */
    public List<DefaultAuxModelInfoEntity> getAuxModelInfoEntities() {
        return auxModelInfoEntities;
    }

    public void setAuxModelInfoEntities(List<DefaultAuxModelInfoEntity> auxModelInfoEntities) {
        this.auxModelInfoEntities = auxModelInfoEntities;
    }
}
