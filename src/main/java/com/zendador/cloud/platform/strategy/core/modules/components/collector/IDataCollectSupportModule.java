package com.zendador.cloud.platform.strategy.core.modules.components.collector;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.action.ICsvFileCollectAction;

/**
 * The data collection module: hands out the collectors. A product can register its own module
 * under this name.
 */
public interface IDataCollectSupportModule {
    ICsvFileCollectAction csvFileCollectAction();
}
