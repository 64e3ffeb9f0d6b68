package com.zendador.cloud.platform.strategy.core.modules.components.collector.action;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;

import java.util.List;

/**
 * Hands out the CSV file collectors of the data collection module.
 */
public interface ICsvFileCollectAction {
    IDataFileCollector<List<String>> canBusCsvFileCollector();
}
