package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import java.io.Serializable;
import java.util.List;

/**
 * The ranges of the parameters for a working condition.
 */
public class WorkConditionRangeListResult implements Serializable {
    private List<WorkConditionRangeEntity> items;

    public List<WorkConditionRangeEntity> getItems() {
        return items;
    }
}
