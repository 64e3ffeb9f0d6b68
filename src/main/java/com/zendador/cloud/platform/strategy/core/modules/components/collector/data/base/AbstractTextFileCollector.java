package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

/**
 * Base for collectors that write plain text (not CSV) files.
 */
public abstract class AbstractTextFileCollector<T> extends AbstractDataFileCollector<T> {
}
