package com.privobex.ids.action;

/**
 * 业务行为执行者
 *
 * @param <T> 执行的业务行为类型
 */
public interface IRXDActionExecutor<T extends IRXDAction> {

    void execute(T action) throws Exception;
}
