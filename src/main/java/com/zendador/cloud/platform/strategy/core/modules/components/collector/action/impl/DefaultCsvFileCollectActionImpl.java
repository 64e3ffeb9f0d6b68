/*
 * Supplies the default CAN bus CSV collector; no collector instance is cached here.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.action.impl;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.action.ICsvFileCollectAction;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultCanBusCsvFileCollector;

import java.util.List;

/**
 * The default CSV collectors.
 */
public class DefaultCsvFileCollectActionImpl implements ICsvFileCollectAction {

    @Override
    public IDataFileCollector<List<String>> canBusCsvFileCollector() {
        // Each call builds a new collector, so a caller that wants one collector across several
        // recordings must keep the returned object itself.
        return new DefaultCanBusCsvFileCollector();
    }
}
