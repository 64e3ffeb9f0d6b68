/*
 * Writes OBD info readings to a CSV. start makes a fresh collector and file, then writes a header
 * row of quoted parameter names led by a time column title. Each later recordReadOperation passes
 * a row, made of a timestamp followed by the current values, to the inherited execute.
 * recordReadOperation does nothing until start has created a collector, and stop does nothing.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OBDInfoCsvRecorder extends BaseCsvRecorder {

    private OBDInfoCsvFileCollector collector;
    /**
     * Formats each row's time to the millisecond using the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public void start(DefaultOBDInfoBaseDataModel model) {
        this.collector = new OBDInfoCsvFileCollector();
        this.collector.createNewFile();
        List<String> textList = getHeaderText(model);
        // The time title goes at index 0 to line up with generateText, which puts the timestamp
        // first in every row.
        textList.add(0, getString(R.string.collector_csv_file_curve_chart_column_time));
        this.collector.recording(textList);
    }

    public void recordReadOperation(DefaultOBDInfoBaseDataModel model) {
        // Returns quietly when start has not been called yet.
        if (null == this.collector) {
            return;
        }
        execute(() -> {
            // The field is read again when the task runs instead of being captured when the task
            // is submitted.
            if (null != collector) {
                collector.recording(generateText(model));
            }
        });
    }

    public void stop() {
    }

    private List<String> getHeaderText(DefaultOBDInfoBaseDataModel model) {
        List<String> result = new ArrayList<>();
        if (null != model) {
            List<ValueFormData> monitorParamList = model.getMonitorParamList();
            if (null != monitorParamList && !monitorParamList.isEmpty()) {
                for (ValueFormData valueFormData : monitorParamList) {
                    // Each name is wrapped in double quotes, so a name containing a comma stays in
                    // one cell.
                    result.add("\"" + valueFormData.getName() + "\"");
                }
            }
        }
        return result;
    }

    private List<String> generateText(DefaultOBDInfoBaseDataModel model) {
        List<String> result = new ArrayList<>();
        if (null != model) {
            List<ValueFormData> valueList = model.getValueList();
            // A null value list gives an empty result, which recording ignores, so no row is
            // written; an empty list still gives a row holding only the timestamp.
            if (null != valueList) {
                Long currentTimeMillis = System.currentTimeMillis();
                // The timestamp is prefixed with a tab character.
                result.add("\t" + dateFormat.format(currentTimeMillis));
                if (!valueList.isEmpty()) {
                    for (ValueFormData valueFormData : valueList) {
                        result.add(valueFormData.getValue());
                    }
                }
            }
        }
        return result;
    }

}
