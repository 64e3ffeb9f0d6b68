/*
 * Supplies the only action declared by IDataApiProvider: each downloadAction call returns a newly
 * constructed DownloadActionImpl. The class has no fields, so repeated calls never share an
 * instance and no order of calls is required.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.impl.DownloadActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IDataApiProvider;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IDataApiProvider")
public class DefaultDataApiProvider implements IDataApiProvider {
    @Override
    public IDownloadAction downloadAction() {
        return new DownloadActionImpl();
    }
}
