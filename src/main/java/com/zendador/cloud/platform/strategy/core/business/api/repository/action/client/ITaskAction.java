/*
 * Declares the work order and task uploads. Each call returns a String payload inside a
 * ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import io.reactivex.Observable;
import java.io.File;

/**
 * Server calls of work orders and tasks.
 */
public interface ITaskAction {
    /**
     * Accepts any Object as the body, so the type is not checked here.
     */
    Observable<ResponseResult<String>> add(Object object);

    Observable<ResponseResult<String>> uploadLogFile(File file);

    /**
     * The CSV file is tied to one work order code and one task item code.
     */
    Observable<ResponseResult<String>> uploadCsv(String workOrderCode, String taskItemCode, File file);
}
