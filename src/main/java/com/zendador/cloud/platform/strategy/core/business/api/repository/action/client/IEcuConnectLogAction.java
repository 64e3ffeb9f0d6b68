/*
 * Uploads a list of ECU connection logs in one server call. It answers through an Observable of a
 * ResponseResult that holds text.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;
import io.reactivex.Observable;
import java.util.List;

/**
 * Uploads the ECU connection logs.
 */
public interface IEcuConnectLogAction {
    Observable<ResponseResult<String>> add(List<EcuConnectLogEntity> list);
}
