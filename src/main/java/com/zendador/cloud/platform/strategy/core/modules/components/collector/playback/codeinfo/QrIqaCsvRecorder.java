/*
 * Writes the QR/IQA codes read from an ECU as a CSV table through the shared DataCsvFileCollector,
 * under the QR-read title. recordReadOperation wraps the write in the inherited execute call.
 * _generate_csv_text picks the table layout from the ECU style that getEcuStyle reads from the
 * stored target ECU info. DENSO rows carry cylinder, value and write count, under a header that
 * lists the parameter names. Bosch and Delphi rows carry cylinder and value. Any other style
 * yields an empty list.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.codeinfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * QR码-IQA码记录
 * <p>
 * 记录csv格式本地文件
 */
public class QrIqaCsvRecorder extends BaseCsvRecorder {

    public static QrIqaCsvRecorder create() {
        return new QrIqaCsvRecorder();
    }

    /**
     * 读取QR码或IQA码
     *
     * @param data QR码或IQA码
     */
    public void recordReadOperation(final CodeInfoDataModel data) {
        execute(() ->
                DataCsvFileCollector.getInstance()
                        .record(getString(R.string.collector_csv_file_data_qr_read_title), _generate_csv_text(data)));
    }

    private List<String> _generate_csv_text(CodeInfoDataModel entity) {
        List<String> lines = new ArrayList<>();
        // Both lists start null, so a null data model still reaches the style switch. It then
        // gives an empty list for DENSO and a header-only list for Bosch or Delphi.
        List<CodeParameterInfoEntity> parameterInfoEntities = null;
        List<CodeInfoEntity> codeInfoEntities = null;
        if (entity != null) {
            parameterInfoEntities = entity.getParameterInfos();
            codeInfoEntities = entity.getInfos();
        }
        switch (getEcuStyle()) {
            case DENSO:
                // The DENSO table is written only when both lists are present; if either is
                // missing, not even the header is added.
                if (parameterInfoEntities != null && codeInfoEntities != null) {
                    StringBuilder ps = new StringBuilder();
                    // Header example: with parameters A and B, the row is the cylinder title, A,
                    // B, then the write-count title, joined by commas that are appended by hand
                    // rather than through generateLineCsvText.
                    ps.append(getString(R.string.collector_csv_file_data_qr_column_cylinder)).append(",");
                    for (CodeParameterInfoEntity parameterInfoEntity : parameterInfoEntities) {
                        ps.append(parameterInfoEntity.name).append(",");
                    }
                    ps.append(getString(R.string.collector_csv_file_data_qr_column_write_num));
                    lines.add(ps.toString());
                    StringBuilder values;
                    // Each data row has exactly three fields, cylinder, value and writeNum,
                    // whatever the number of parameter names in the header.
                    for (CodeInfoEntity infoEntity : codeInfoEntities) {
                        values = new StringBuilder();
                        values.append(infoEntity.cylinder).append(",");
                        values.append(infoEntity.value).append(",");
                        values.append(infoEntity.writeNum);
                        lines.add(values.toString());
                    }
                }
                break;
            case Bosch:
            case Delphi:
                lines.add(DataCsvFileCollector.getInstance().generateLineCsvText(
                        getString(R.string.collector_csv_file_data_qr_column_cylinder),
                        getString(R.string.collector_csv_file_data_qr_column_value)));
                // The header row has already been added at this point, so a null code list leaves
                // a header-only table.
                if (codeInfoEntities != null) {
                    for (CodeInfoEntity codeInfoEntity : codeInfoEntities) {
                        String line = DataCsvFileCollector.getInstance().generateLineCsvText(codeInfoEntity.cylinder, codeInfoEntity.value);
                        lines.add(line);
                    }
                }
                break;
            default:
                break;
        }

        return lines;
    }

    /**
     * Looks up the target ECU info stored in PreferenceSettings and maps its style value through
     * EcuStyle.parseStyle. The result selects the layout in _generate_csv_text.
     */
    private EcuStyle getEcuStyle() {
        DiagnoseEcuInfoCompat ecuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        return EcuStyle.parseStyle(ecuInfoCompat.getEcuStyle());
    }
}
