/*
 * Gives callers, through one accessor, the action object that uploads question feedback to the
 * server.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;

/**
 * Hands out the feedback action.
 */
public interface IFeedBackApiProvider {
    IFeedBackAction IFeedBackAction();
}
