/*
 * Builds a ready LogWriter: a null config is swapped for the builder's default, then the new
 * writer prunes old logs and settles its folder path through Android preferences before it is
 * handed back.
 */
package com.zendador.cloud.platform.sdk.logger.file;

import android.content.Context;

public final class FileLogger {

    protected static final String TAG                           = "FileLogger";

    private FileLogger() { }

    public static LogWriter configLogWriter( final Context context, WriterConfig config ) {

        WriterConfig writerConfig = checkConfig( config );
        LogWriterImpl writerImpl = new LogWriterImpl( writerConfig );
        writerImpl.initLogManager( context );
        return writerImpl;
    }

    private static WriterConfig checkConfig(WriterConfig config) {

        if( config == null ) {

            config = WriterConfig.ConfigBuilder.newBuilder()
                    .createConfig();
        }
        return config;
    }

}
