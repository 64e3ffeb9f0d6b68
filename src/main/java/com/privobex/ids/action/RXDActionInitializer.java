/*
 * Fills the given map, pairing each action class with its executor class.
 */
package com.privobex.ids.action;

import java.util.Map;

/**
 * 注册业务行为与其执行者的对应关系
 */
public interface RXDActionInitializer {

    void init(Map<Class<? extends RXDAction>, Class<? extends RXDActionExecutor>> actionCollector);
}
