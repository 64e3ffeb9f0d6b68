package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.domain.WorkOrderCountEntity;

import io.reactivex.Observable;

/**
 * Number of work orders waiting for an account.
 */
public interface IWorkOrderCountAction {

    Observable<ResponseResult<WorkOrderCountEntity>> getWorkOrderCount(String account);
}
