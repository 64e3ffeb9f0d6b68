package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

/**
 * Hears which menu item a menu forwards to.
 */
public interface IMenuItemForwardDelegate {
    void recordForward(String switcherName);
}
