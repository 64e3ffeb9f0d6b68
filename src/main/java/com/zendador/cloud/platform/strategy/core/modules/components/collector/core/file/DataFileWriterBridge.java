/*
 * Builds file writers for the collectors: it instantiates the requested BaseFileWriterImpl
 * subclass by reflection, and falls back to DefaultFileWriterImpl when no class is given or
 * instantiation fails. It then applies a config, using a freshly built default when the one passed
 * is null. Only after that does it call initFileWriter with the context.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;

/**
 * @类描述 @数据文件写入桥接器，用于各种文件写入时的创建
 */
public class DataFileWriterBridge {

    public static final String TAG = "DataFileWriterBridge";

    /**
     * The returned writer is never null. A failed newInstance is only logged at verbose level and
     * otherwise swallowed.
     */
    public static <T extends BaseFileWriterImpl> IFileWriter createFileWriter(Context context, WriterConfig config, Class<T> implClass) {
        config = checkConfig(config);

        T fileWriter = null;
        if( implClass != null ){
            try {
                fileWriter = implClass.newInstance();
            } catch ( Exception e ){
                Log.v(TAG, e.toString());
            }
        }
        if( fileWriter == null ){
            fileWriter = (T) new DefaultFileWriterImpl();
        }
        fileWriter.setConfig( config );
        fileWriter.initFileWriter(context);
        return fileWriter;
    }

    private static WriterConfig checkConfig(WriterConfig config) {
        if( config == null ){
            config = WriterConfig.Builder.create().build();
        }
        return config;
    }

}
