/*
 * Writes CAN bus lines to a CSV file through a lazily created DefaultCanBusCsvFileWriterImpl. Each
 * line is rewritten so that its fifth field is kept as text.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultCanBusCsvFileWriterImpl;

import java.io.File;
import java.util.List;

/**
 * @类描述 @默认的canbus数据 csv 文件收集器
 */
public class DefaultCanBusCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    protected IFileWriter mWriter;

    /******************************** override ********************************/
    @Override
    public IFileWriter getFileWriter() {
        // Created on first access, so createNewFile and recording share one writer.
        if( mWriter == null ){
            mWriter = DefaultCanBusCsvFileWriterImpl.createDataFileWriter();
        }
        return mWriter;
    }

    @Override
    public File createNewFile() {
        return getFileWriter().createNewFile();
    }

    @Override
    public void recording(List<String> data) {
        if( data == null ){
            return;
        }
        // Each non-empty string is split on commas, the field at index 4 is wrapped in tabs, and
        // the fields are rejoined with no trailing comma. For example, a,b,c,d,12345678,f is
        // written as the same line with a tab before and after 12345678. Lines with fewer than
        // five fields are only rejoined. String.split drops trailing empty fields, so a line
        // ending in commas loses them.
        for( String s : data ){
            if( TextUtils.isEmpty( s ) ){
                continue;
            }
            String[] splitArray = s.split( "," );
            StringBuilder stringBuilder = new StringBuilder();
            for( int i=0; i<splitArray.length;i++ ){
                // 在第五项前后加 \t 强制转成文本，否则 excel 会识别成科学计算
                if( i == 4 ){
                    splitArray[i] = ("\t" + splitArray[i] + "\t");
                }
                stringBuilder.append( splitArray[i] );
                if( i != splitArray.length - 1 ){
                    stringBuilder.append( "," );
                }
            }
            getFileWriter().writeFile( stringBuilder.toString() );
        }
    }
}
