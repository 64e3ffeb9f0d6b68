package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: csv文件写入
 */
public class AbstractCsvFileWriterImpl extends BaseFileWriterImpl {

    /**
     * @Description:过滤regexp 动态合成
     */
    @Override
    public String getFileRegexp() {
        // Matches the names generateFileName builds for the current ECU, whatever category follows
        // the path name, as long as they end with the CSV suffix.
        String regexp = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class)) + ".*" + getFileSuffix();//.csv
        return regexp;
    }

    /**
     * @Description:过滤 suffix 动态合成
     */
    @Override
    public String getFileSuffix() {
        String suffix = ".csv";
        return suffix;
    }

    /**
     * Subclasses return a tag for the file name; null or empty leaves the name without a "#" part.
     */
    protected String getFileCategory() {
        return null;
    }

    /**
     * @Description: 文件名称
     */
    @Override
    public String generateFileName() {

        String targetPath = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
        String category = getFileCategory();
        if (category != null && category.length() > 0) {
            targetPath = targetPath + "#" + category.toUpperCase();
        }

        // Example: path name "P" with category "CAN" gives "P#CAN_<date>_<time>"; the date and
        // time parts come from nowDate and nowTime.
        String fileName = String.format("%s_%s_%s", targetPath, nowDate(), nowTime());
        return fileName;
    }

    protected static final byte[] HEADER_CSV_CONTENT_BYTE = new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf};

    /**
     * 写入 UTF-8 Bom
     */
    @Override
    public File createNewFile() {
        File file = super.createNewFile();
        FileOutputStream fileOutputStream;
        try {
            // Opening without append truncates the file, so the three BOM bytes become its start;
            // this has to run before any data is written.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(HEADER_CSV_CONTENT_BYTE);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            // Failures are only printed; the file is still returned, possibly without the BOM.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
