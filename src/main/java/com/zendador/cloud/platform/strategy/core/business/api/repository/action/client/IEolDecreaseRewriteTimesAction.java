package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import io.reactivex.Observable;

/**
 * Counts down the rewrite times an EOL order has left.
 */
public interface IEolDecreaseRewriteTimesAction {
    Observable<ResponseResult<String>> decreaseRewriteTimes(String cuserName, int times);
}
