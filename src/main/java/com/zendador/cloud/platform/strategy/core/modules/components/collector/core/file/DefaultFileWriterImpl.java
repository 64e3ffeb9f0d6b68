package com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file;

/**
 * The collectors' default writer: the kit's daily text file writer under this package's name.
 */
public class DefaultFileWriterImpl extends com.zendador.cloud.platform.strategy.core.kit.tools.file.impl.DefaultFileWriterImpl {
}
