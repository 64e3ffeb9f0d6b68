package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;

/**
 * Hands out the actions of the data API.
 */
public interface IDataApiProvider {
    IDownloadAction downloadAction();
}
