/*
 * Singleton CSV collector that appends titled record blocks and real-time parameter tables to one
 * data file. realtimeParamStart captures the selected parameters and writes a title and a header
 * row. realtimeParamRecording then writes one time-stamped row per sample in the same column
 * order. realtimeParamStop clears the selection and ends the block with blank lines.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultDataCsvFileWriterImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @类描述 @csv文件数据收集器
 */
public class DataCsvFileCollector extends AbstractCsvFileCollector {

    /******************************** data ********************************/
    private static volatile DataCsvFileCollector mInstance;
    /**
     * getInstance treats a null writer as a broken instance and replaces the whole instance.
     */
    private IFileWriter writer;

    /******************************** constructor ********************************/
    private DataCsvFileCollector() {
        writer = DefaultDataCsvFileWriterImpl.createDataFileWriter();
    }

    /******************************** singleton ********************************/
    public static DataCsvFileCollector getInstance() {
        // Builds a new instance, with a fresh attempt at creating its writer, when none exists or
        // when the previous constructor left writer null.
        if( mInstance == null || mInstance.writer == null ){
            synchronized (DataCsvFileCollector.class) {
                if( mInstance == null || mInstance.writer == null ){
                    mInstance = new DataCsvFileCollector();
                }
            }
        }
        return mInstance;
    }

    /******************************** override ********************************/
    @Override
    public IFileWriter getFileWriter() {
        return writer;
    }

    @Override
    public File createNewFile() {
        File file = writer.createNewFile();
        writeHeader(getContext().getString(R.string.collector_csv_file_header));
        return file;
    }

    @Override
    public void writeHeader(int resId) {
        //取消写入 csv 文件头文件记录
    }

    /**
     * Writes nothing, not even the title, for a null or empty list. Otherwise it writes a
     * title,timestamp line, then each fragment on its own line, then one blank line closing the
     * block.
     */
    public void record(String recordTitle, List<String> recordFragments) {
        if( recordFragments == null || recordFragments.size() <= 0 ){
            return;
        }

        super.writeTitle(recordTitle);
        getFileWriter().writeFile(writer -> {
            for (String string : recordFragments) {
                writer.write(string);
                writer.newLine();
            }
            writer.newLine();
        });
    }

    /******************************** recorder ********************************/
    public String generateLineCsvText(String... fragments) {
        StringBuilder builder = new StringBuilder();
        for (String fragment : fragments) {
            builder.append("\"");
            builder.append(fragment);
            builder.append("\"");
            builder.append(COLUMN_SEPARATOR);
        }
        return builder.toString();
    }


    /******************************** parameter ********************************/
    private List<ParameterItemModel> selectedParamItems;

    /**
     * Copies the controller's selection, so later changes to the controller's list do not alter
     * the column set. The header row starts with the time column and follows the selection order.
     * Line breaks are removed from names so that a name like A\nB stays in one cell as AB.
     */
    public void realtimeParamStart() {
        RmiTestTemplateController controller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        selectedParamItems = new ArrayList<>( controller.$model().getSelectedParamItems() );
        if( selectedParamItems != null ){
            super.writeTitle( getContext().getString( R.string.collector_csv_file_parameter_test_title ) );
            getFileWriter().writeFile(writer -> {
                writer.write( getContext().getString( R.string.collector_csv_file_curve_chart_column_time ) + COLUMN_SEPARATOR );
                for( ParameterItemModel itemModel : selectedParamItems ){
                    String displayName = itemModel.getDisplayName();
                    if( displayName.contains("\n") ){
                        displayName = displayName.replace("\n", "");
                    }
                    writer.write( displayName + COLUMN_SEPARATOR );
                }
                writer.newLine();
            });
        }
    }

    /**
     * Returns early unless realtimeParamStart has set a non-empty selection, so rows are written
     * only between start and stop.
     */
    public void realtimeParamRecording(ParameterMonitorDataModel monitorDataModel) {
        if( monitorDataModel == null || selectedParamItems == null || selectedParamItems.size() <= 0  ){
            return;
        }
        Long timeStamp = monitorDataModel.getTimeStamp();
        // With no timestamp, the local clock is used in DATE_FORMAT_MILLIS form. Otherwise HH
        // gives hours 0-23.
        String time = timeStamp == null ? currentTimeMillis() : DateUtils.TimeStamp2Date(
                timeStamp, "yyyy-MM-dd HH:mm:ss.SSS" );
        getFileWriter().writeFile(writer -> {
            // Writes the time between tab characters, then one value per selected parameter in
            // header order. A sid with no value yields NA, which keeps the columns aligned.
            writer.write( "\t" + time + "\t" + COLUMN_SEPARATOR );
            for( ParameterItemModel parameterItemModel : selectedParamItems ){
                String value = monitorDataModel.getDefaultValueBySid( parameterItemModel.sid );
                if( value == null ){
                    value = "NA";
                }
                writer.write( value + COLUMN_SEPARATOR );
            }
            writer.newLine();
        });
    }

    /**
     * Nulling the selection turns later realtimeParamRecording calls into no-ops until the next
     * start. The two line breaks end the current line and leave a blank separator line.
     */
    public void realtimeParamStop() {
        selectedParamItems = null;
        getFileWriter().writeFile(writer -> {
            writer.newLine();
            writer.newLine();
        });
    }

    @Override
    public void recording(Object data) {

    }
}
