/*
 * Builds a two-column name/value table from a basic-info data model and passes it, with a title
 * string resource, to the shared DataCsvFileCollector to be recorded as a CSV local file.
 * recordReadOperation is the entry point: it wraps the write in the inherited execute call.
 * _generate_csv_text produces a header row followed by one row per info entry. Instances come from
 * create rather than from a shared singleton.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.basic;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本信息记录
 * <p>
 * 记录csv格式本地文件
 */
public class BasicInfoCsvRecorder extends BaseCsvRecorder {

    /**
     * Each call returns a new recorder; no instance is cached here.
     */
    public static BasicInfoCsvRecorder create() {
        return new BasicInfoCsvRecorder();
    }

    /**
     * 读取基本信息
     *
     * @param entity 基本信息
     */
    public void recordReadOperation(final BasicInfoDataModel entity) {
        execute(() ->
                DataCsvFileCollector.getInstance()
                        .record(getString(R.string.collector_csv_file_data_basic_info_title), _generate_csv_text(entity)));
    }

    private List<String> _generate_csv_text(BasicInfoDataModel entity) {
        List<String> lines = new ArrayList<>();
        lines.add(DataCsvFileCollector.getInstance().generateLineCsvText(
                getString(R.string.collector_csv_file_data_basic_info_column_name),
                getString(R.string.collector_csv_file_data_basic_info_column_value)));
        // A null info list still yields a one-line result holding only the header, so the file
        // gets a title and column names but no data rows.
        if (entity.getInfos() != null) {
            for (BasicInfoEntity info : entity.getInfos()) {
                String line = DataCsvFileCollector.getInstance().generateLineCsvText(info.name, info.value);
                lines.add(line);
            }
        }
        return lines;
    }
}
