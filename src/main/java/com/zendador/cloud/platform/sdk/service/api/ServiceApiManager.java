package com.zendador.cloud.platform.sdk.service.api;

import com.zendador.cloud.platform.sdk.service.api.manager.ServiceApiObservable;

import io.reactivex.Observable;

/**
 * Entry of the requests of the actions: {@code put} wraps the request of an action so that it can
 * be executed with the reply checks, error mapping and threads of {@link ServiceApiObservable}.
 */
public final class ServiceApiManager {

    private ServiceApiManager() {
    }

    public static ServiceApiManager getInstance() {
        return Inner.INSTANCE;
    }

    public <T> ServiceApiObservable<T> put(Observable<T> observable) {
        return ServiceApiObservable.put(observable);
    }

    private static class Inner {
        private static final ServiceApiManager INSTANCE = new ServiceApiManager();
    }
}
