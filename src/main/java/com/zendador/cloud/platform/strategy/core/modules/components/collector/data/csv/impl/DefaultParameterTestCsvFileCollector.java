/*
 * Writes parameter test results to CSV through a lazily created
 * DefaultParameterTestCsvFileWriterImpl, using the parameter test header and title resources.
 * start writes those lines and a column row, and writeLine and recording then append data rows.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultParameterTestCsvFileWriterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @类描述 @默认的参数测试 csv 文件收集器
 */
public class DefaultParameterTestCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    /**
     * Hides the parent's constant, which has the same value. writeLine here uses this one, while
     * the inherited writeColumns uses the parent's.
     */
    protected static final String COLUMN_SEPARATOR = ",";

    protected IFileWriter mWriter;

    /******************************** override ********************************/
    @Override
    public IFileWriter getFileWriter() {
        // Created on first access and reused, so createNewFile and all write methods target the
        // same file writer.
        if( mWriter == null ){
            mWriter = DefaultParameterTestCsvFileWriterImpl.createDataFileWriter();
        }
        return mWriter;
    }

    @Override
    public File createNewFile() {
        return getFileWriter().createNewFile();
    }

    @Override
    public void recording(List<String> data) {
        // Unlike the dynamic test collector, an empty list also returns early. Each string is
        // written as given.
        if( data == null || data.size() == 0 ){
            return;
        }
        for (String string : data) {
            getFileWriter().writeFile( string );
        }
    }

    /******************************** recorder ********************************/
    public void writeLine(List<String> values) {
        if( values == null ){
            return;
        }
        // Each value is followed by the separator, e.g. [12.5, 3] gives 12.5,3, with a trailing
        // comma. An empty list writes an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for( String value : values ){
            stringBuilder.append( value ).append(COLUMN_SEPARATOR);
        }

        getFileWriter().writeFile(stringBuilder.toString());
    }

    /**
     * No output for a null or empty selection. Otherwise it writes the header line, the title
     * line, then time plus each display name in selection order via writeColumns.
     */
    public void start(List<ParameterItemModel> selectedParamItems) {
        if( selectedParamItems == null || selectedParamItems.size() <= 0 ){
            return;
        }

        IFileWriter writer = getFileWriter();
        writer.writeFile( getContext().getString( R.string.collector_csv_file_parameter_test_header ) );
        writer.writeFile( getContext().getString( R.string.collector_csv_file_parameter_test_title ) );

        List<String> columnList = new ArrayList<>();
        columnList.add( getContext().getString( R.string.collector_csv_file_curve_chart_column_time ) );
        for( ParameterItemModel itemModel : selectedParamItems ){
            columnList.add( itemModel.getDisplayName() );
        }
        writeColumns( columnList );
    }

    /**
     * Adds the working status to the header after a comma, and a 范围 column after each parameter.
     * So n parameters give 1 + 2n columns, and each writeLine row must match that count.
     */
    public void start(List<ParameterItemModel> selectedParamItems, String workingStatus) {
        if( selectedParamItems == null || selectedParamItems.size() <= 0 ){
            return;
        }

        IFileWriter writer = getFileWriter();
        writer.writeFile( getContext().getString( R.string.collector_csv_file_parameter_test_header )
                + ",工况：" + workingStatus );
        writer.writeFile( getContext().getString( R.string.collector_csv_file_parameter_test_title ) );

        List<String> columnList = new ArrayList<>();
        columnList.add( getContext().getString( R.string.collector_csv_file_curve_chart_column_time ) );
        for( ParameterItemModel itemModel : selectedParamItems ){
            columnList.add( itemModel.getDisplayName() );
            columnList.add( "范围" );
        }
        writeColumns( columnList );
    }
}
