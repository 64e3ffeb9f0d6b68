package com.zendador.cloud.platform.sdk.service.api.manager;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

/**
 * Result of a request executed through {@link ServiceApiObservable#execute(Callback)}.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(ErrorResult errorResult);
}
