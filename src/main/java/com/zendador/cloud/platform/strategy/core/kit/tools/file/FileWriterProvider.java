/*
 * Builds a writer from a given config or a default one. It instantiates the requested class
 * through its no-argument constructor, falling back to DefaultFileWriterImpl when the class is
 * null or creation fails.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.impl.DefaultFileWriterImpl;

public final class FileWriterProvider {

    public static <T extends BaseFileWriterImpl> IFileWriter createFileWriter(Context context, WriterConfig config, Class<T> implClass) {

        config = checkConfig(config);

        BaseFileWriterImpl writer = null;
        try {
            writer = implClass != null ? implClass.newInstance() : null;
        } catch (Exception e) {
            Log.v(IFileWriter.TAG, e.toString());
        }
        if (writer == null) {
            writer = new DefaultFileWriterImpl();
        }

        // setConfig must come first because initFileWriter reads the config.
        writer.setConfig(config);
        writer.initFileWriter(context);

        return writer;
    }

    private static WriterConfig checkConfig(WriterConfig config) {
        if (config == null) {
            config = WriterConfig.Builder.create()
                    .build();
        }
        return config;
    }

}
