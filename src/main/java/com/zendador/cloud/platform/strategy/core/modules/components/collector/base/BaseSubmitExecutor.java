package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

/**
 * Sends collected records (D) to the server: create loads what is to be sent, execute sends it
 * and returns the server's reply (R) when it has one at once.
 */
public abstract class BaseSubmitExecutor<D, R> {

    public abstract D create(Object... args);

    public abstract R execute();
}
