/*
 * Turns the INI info entries of an IniInfoDataModel into CSV rows and hands them, under the INI
 * info title string, to the shared DataCsvFileCollector. recordReadOperation wraps the work in the
 * inherited execute call. _generate_csv_text builds a header row from the type and content column
 * names, then one name/value row per entity.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;

public class IniInfoCsvRecorder extends BaseCsvRecorder {

    public static IniInfoCsvRecorder create() {
        return new IniInfoCsvRecorder();
    }

    // ======================================= DataRecorder =======================================

    public void recordReadOperation(IniInfoDataModel dataModel) {
        // The title lookup and the row building both sit inside the lambda, so the model's entries
        // are read only when the lambda runs, not when this method is called.
        execute(()-> DataCsvFileCollector.getInstance().record(getString(R.string.collector_csv_file_data_ini_info_title), _generate_csv_text(dataModel)));
    }

    // ======================================= Members =======================================

    private List<String> _generate_csv_text(IniInfoDataModel dataModel) {
        List<String> text = new ArrayList<>();

        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
        // The header row is always added first, so a null or empty info list still yields a
        // one-line CSV holding just the column names.
        text.add(collector.generateLineCsvText(
                getString(R.string.collector_csv_file_data_ini_info_column_type),
                getString(R.string.collector_csv_file_data_ini_info_column_content)
        ));
        List<IniInfoEntity> infos = dataModel.getInfos();
        if (infos != null && infos.size() > 0){
            for (IniInfoEntity info : infos) {
                ItemStyleType itemStyleType = ItemStyleVerifyTools.parseStyle(info.style);
                // Only option and switch styles pass the stored value, with the entity's content,
                // through getContentForValue. Any other parse result, null included, writes
                // info.value unchanged.
                if (itemStyleType == ItemStyleType.OPTION || itemStyleType == ItemStyleType.SWITCH){
                    String content = ItemStyleVerifyTools.getContentForValue(info.value, info.content, true);
                    text.add(collector.generateLineCsvText(info.name, content));
                }else {
                    text.add(collector.generateLineCsvText(info.name, info.value));
                }
            }
        }
        return text;
    }

}
