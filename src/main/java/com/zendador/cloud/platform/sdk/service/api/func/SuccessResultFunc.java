package com.zendador.cloud.platform.sdk.service.api.func;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.functions.Function;

/**
 * Passes a reply on, except a ResponseResult whose code is not a success: that becomes an
 * {@link HttpRequestException} with the server's code and message.
 */
public class SuccessResultFunc<T> implements Function<T, T> {
    @Override
    public T apply(T value) throws Exception {
        if (value instanceof ResponseResult) {
            ResponseResult<?> result = (ResponseResult<?>) value;
            if (!result.isSuccessful()) {
                throw new HttpRequestException(result.getCode(), result.getMsg());
            }
        }
        return value;
    }
}
