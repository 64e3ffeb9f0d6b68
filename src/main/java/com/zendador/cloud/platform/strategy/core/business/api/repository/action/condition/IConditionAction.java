/*
 * Both calls return an Observable wrapping a ResponseResult: one a plain list of condition
 * entities, the other a range result for a single condition.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeListResult;
import io.reactivex.Observable;
import java.util.List;

/**
 * Server calls of the working conditions and their parameter ranges.
 */
public interface IConditionAction {
    Observable<ResponseResult<List<WorkConditionEntity>>> getWorkConditionList();

    /**
     * The condition key is a bare String; nothing here restricts its form.
     */
    Observable<ResponseResult<WorkConditionRangeListResult>> queryWorkConditionRange(String condition);
}
