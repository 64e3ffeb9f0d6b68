/*
 * Registers, under the module name IDataCollectSupportModule, the implementation that supplies CSV
 * file collect actions.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.impl;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.IDataCollectSupportModule;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.action.ICsvFileCollectAction;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.action.impl.DefaultCsvFileCollectActionImpl;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IDataCollectSupportModule")
public class DefaultDataCollectSupportModuleImpl implements IDataCollectSupportModule {

    @Override
    public ICsvFileCollectAction csvFileCollectAction() {
        // A new DefaultCsvFileCollectActionImpl is made on each call; nothing is cached here.
        return new DefaultCsvFileCollectActionImpl();
    }

}
