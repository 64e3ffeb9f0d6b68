package com.zendador.cloud.platform.sdk.service.api.callback;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

/**
 * Follows one request: onStart, then onSuccess or onFailure, then onCompleted.
 */
public interface RequestCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(ErrorResult error);

    void onCompleted();
}
