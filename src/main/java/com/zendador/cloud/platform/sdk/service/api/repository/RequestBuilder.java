package com.zendador.cloud.platform.sdk.service.api.repository;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * Builds the raw request of an action (its reply body, a {@link ResponseBody}); BaseApiAction
 * defers it until the returned observable is subscribed and parses the reply.
 */
public abstract class RequestBuilder<T> {
    public abstract Observable<T> build();
}
