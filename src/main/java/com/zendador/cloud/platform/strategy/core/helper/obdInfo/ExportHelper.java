/*
 * Exports OBD information to an .xls workbook through the XLSDataWriter library classes.
 * createDataWriterFactory must run first: it fixes each sheet's name, header columns and order,
 * and splits the parameter list into data-stream pages. createDataWriter then opens the file and
 * writes every header row. After that, write, writeByDTC, writeByFreezeFrame and writeByParameter
 * add rows to their sheets, and each returns without writing while no writer exists. All state is
 * static and shared by every caller; sidsList and dataStreamSheetNameList are paired by index.
 */
package com.zendador.cloud.platform.strategy.core.helper.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.privobex.tools.export.poi.CellStyleInfo;
import org.apache.poi.ss.usermodel.CellType;
import com.privobex.tools.export.poi.SheetInfo;
import com.privobex.tools.export.poi.XLSDataWriter;
import com.privobex.tools.export.poi.XLSDataWriterFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ExportHelper {

    /*
     * 保存Sheet Name --> Parameter SIDs的映射数据
     */
    private final static int MAX_PARAM_SIZE_ON_SHEET = 0x00FF; // 255

    /**
     * Holds one entry per data-stream sheet, in sheet order: entry i lists the sids whose values
     * fill the columns after the time column on sheet i.
     */
    private final static List<List<Integer>> sidsList = new ArrayList<>();
    /**
     * Data-stream sheet names in creation order, such as "数据流 - 1"; index i here matches index i
     * of sidsList.
     */
    private final static List<String> dataStreamSheetNameList = new ArrayList<>();

    /**
     * Timestamp format for export file names; recordDataFormat is the format for row times.
     */
    private static SimpleDateFormat filenameDataFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    private static SimpleDateFormat recordDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Set by createDataWriterFactory and read by createDataWriter; dataWriter stays null until
     * createDataWriter succeeds, which keeps the write methods as no-ops.
     */
    private static XLSDataWriterFactory dataWriterFactory = null;
    private static XLSDataWriter dataWriter = null;


    /**
     * Adds sheets in a fixed order: basic info, ready state, IUPR, each data-stream page, DTC,
     * then freeze frame. The header lists fix the column order that each write method's rows must
     * follow.
     */
    public static XLSDataWriterFactory createDataWriterFactory(List<ParameterInfoEntity> parameters) {

        // 设置, 单元格样式
        List<CellStyleInfo> cellStyleList = Collections.singletonList( //
                new CellStyleInfo(CellType.NUMERIC, "")
        );
        // 设置, 基本信息页头
        List<String> basicInfoHeadTitleList = Arrays.asList("时间", "标识符", "名称", "值");
        // 设置, 就绪状态页头
        List<String> readyStateHeadTitleList = Arrays.asList("时间", "分组", "标识符", "名称", "值");
        // 设置, IUPR页头
        List<String> iuprHeadTitleList = Arrays.asList("时间", "标识符", "名称", "值");

        // Both shared lists are rebuilt on each call so that pages from an earlier parameter list
        // are not kept alongside the new ones.
        sidsList.clear();
        dataStreamSheetNameList.clear();
        // 设置, 数据流页头 (标识符:名称), 每页最多 MAX_PARAM_SIZE_ON_SHEET 个参数
        Set<List<String>> dataStreamHeadTitleList = new LinkedHashSet<>();

        int stepSize = MAX_PARAM_SIZE_ON_SHEET;
        int columnSize = parameters.size();
        if (columnSize > 0) {
            // Page count is rounded up. For example, 600 parameters with a step of 255 give 600 /
            // 255 = 2, plus one for the remainder of 90, so 3 pages.
            int ln = parameters.size() / stepSize;
            if (columnSize % stepSize != 0) {
                ln++;
            }
            for (int l = 0; l < ln; l++) {
                List<String> headerTitles = new ArrayList<>();
                List<Integer> sids = new ArrayList<>();
                int start = l * stepSize;
                // Full pages get stepSize columns and the last page gets the rest; in the 600
                // example the third page starts at 510 and takes 600 - 510 = 90.
                int count = start + stepSize <= columnSize ? stepSize : columnSize - start;
                for (int c = 0; c < count; c++) {
                    ParameterInfoEntity parameter = parameters.get(start + c);
                    headerTitles.add(parameter.did + ":" + parameter.name);
                    sids.add(parameter.sid);
                }
                // Time is inserted at the front after the parameter titles are added, so each page
                // has count + 1 columns, matching the row layout in writeByParameter.
                headerTitles.add(0, "时间");
                dataStreamHeadTitleList.add(headerTitles);
                sidsList.add(sids);
            }
        }
        // 设置, DTC页头
        List<String> dtcHeadTitleList = Arrays.asList("时间", "故障码类型", "故障码", "故障码描述", "等级", "故障码状态字节");
        // 设置, 冻结帧页头
        List<String> freezeFrameHeadTitleList = Arrays.asList("时间", "故障码", "帧", "参数", "值", "单位");
        // 设置, 列宽Map
        Map<Integer, Integer> basicInfoColumnWidthMap = new HashMap<>();
        Map<Integer, Integer> readyStateColumnWidthMap = new HashMap<>();
        Map<Integer, Integer> iuprColumnWidthMap = new HashMap<>();
        // 生成, 分页
        List<SheetInfo> sheetInfoList = new ArrayList<>();
        // 生成, 基本信息页
        SheetInfo sheetInfo = new SheetInfo(getSheetNameByClassify(OBDInfoKey.Classify.BASIC_INFO), //
                basicInfoHeadTitleList, Collections.emptyMap(), basicInfoColumnWidthMap);
        sheetInfoList.add(sheetInfo);
        // 生成, 就绪状态页
        sheetInfo = new SheetInfo(getSheetNameByClassify(OBDInfoKey.Classify.READY_STATE), //
                readyStateHeadTitleList, Collections.emptyMap(), readyStateColumnWidthMap);
        sheetInfoList.add(sheetInfo);
        // 生成, IUPR页
        sheetInfo = new SheetInfo(getSheetNameByClassify(OBDInfoKey.Classify.IUPR), //
                iuprHeadTitleList, Collections.emptyMap(), iuprColumnWidthMap);
        sheetInfoList.add(sheetInfo);
        // 生成, 数据流
        int sheetIndex = 1;
        for (List<String> headerTitles : dataStreamHeadTitleList) {
            String sheetName = getSheetNameByClassify(OBDInfoKey.Classify.PARAMETER) + " - " + sheetIndex;
            sheetInfo = new SheetInfo(sheetName, headerTitles, Collections.emptyMap(), Collections.emptyMap());
            sheetInfoList.add(sheetInfo);
            // Names are recorded in the same order in which sidsList was filled, so
            // writeByParameter can pair a name with its sids by index.
            dataStreamSheetNameList.add(sheetName);
            sheetIndex++;
        }
        // 生成, DTC页
        sheetInfo = new SheetInfo(getSheetNameByClassify(OBDInfoKey.Classify.DTC), //
                dtcHeadTitleList, Collections.emptyMap(), Collections.emptyMap());
        sheetInfoList.add(sheetInfo);
        // 生成, 冻结帧页
        sheetInfo = new SheetInfo("冻结帧", //
                freezeFrameHeadTitleList, Collections.emptyMap(), Collections.emptyMap());
        sheetInfoList.add(sheetInfo);
        dataWriterFactory = new XLSDataWriterFactory(sheetInfoList, cellStyleList);
        return dataWriterFactory;
    }

    /**
     * Returns null if createDataWriterFactory has not run. Otherwise it writes the header row of
     * every sheet, in list order, before any data row can be written.
     */
    public static XLSDataWriter createDataWriter(String dir, String filename) throws IOException {
        if (dataWriterFactory == null) {
            return null;
        }
        dataWriter = (XLSDataWriter) dataWriterFactory.create(dir, filename);
        // 开始写头
        for (SheetInfo sheetInfo : dataWriterFactory.getSheetInfoList()) {
            dataWriter.writeHeader(sheetInfo.getName());
        }
        return dataWriter;
    }

    /**
     * Resolves <DATA inner dir>/excel/obdInfo and creates any missing directories. The result of
     * mkdirs is not checked.
     */
    public static File getSaveDirPath() {
        File innerDataDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        File excelDir = new File(innerDataDir, "excel");
        File saveDir = new File(excelDir, "obdInfo");
        if (saveDir.exists() == false) {
            saveDir.mkdirs();
        }
        return saveDir;
    }

    /**
     * The prefix comes from the stored target ECU info, so it changes when that info changes, for
     * example after EcuSwitchEnvChangeHelper saves new values.
     */
    public static String getSaveFilenamePrefix() {
        DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        return StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(info);
    }

    /**
     * Builds the name as prefix, an underscore, the current time as yyyyMMdd_HHmmss, and the .xls
     * suffix.
     */
    public static String getSaveFilename() {
        return String.format("%s_%s.xls", getSaveFilenamePrefix(),
                filenameDataFormat.format(System.currentTimeMillis()));
    }

    public static String getRecordCreateTime() {
        return recordDataFormat.format(System.currentTimeMillis());
    }

    /**
     * Returns the saved files whose names start with the current prefix, sorted newest first by
     * last-modified time.
     */
    public static File[] getExcelFile() {
        File saveDir = getSaveDirPath();
        String prefix = getSaveFilenamePrefix();

        File[] filenames = saveDir.listFiles((file, name) -> name.startsWith(prefix));

        Arrays.sort(filenames, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));

        return filenames;
    }

    /**
     * Only IUPR, READY_STATE and BASIC_INFO produce rows here. DTC and PARAMETER have sheet names
     * but map to an empty result, so their rows must go through writeByDTC and writeByParameter.
     */
    public static void write(OBDInfoKey.Classify classify, String updateTime, List<ValueFormData> formDataList) throws IOException {
        if (dataWriter == null) {
            return;
        }
        String sheetName = getSheetNameByClassify(classify);
        // An unknown classify has an empty sheet name, so nothing is written.
        if (sheetName.isEmpty()) {
            return;
        }
        Map<Integer, List<Object>> allValues;
        switch (classify) {
            case IUPR:
                allValues = transferFormData(updateTime, formDataList, false);
                break;
            case READY_STATE:
                // Only ready-state rows get the group column, to match that sheet's five-column
                // header.
                allValues = transferFormData(updateTime, formDataList, true);
                break;
            case BASIC_INFO:
                allValues = transferFormData(updateTime, formDataList, false);
                break;
            default:
                allValues = Collections.emptyMap();
        }
        int rowSize = allValues.size();
        // Rows are keyed 0 to n-1, so reading them by index keeps the input order.
        for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
            List<Object> rowValues = allValues.get(rowIndex);
            if (rowValues != null) {
                dataWriter.write(sheetName, rowValues);
            }
        }
    }

    /**
     * Writes one row per DTC, in list order, using the six columns of the DTC sheet header; the
     * level column is text formatted from dtcClass.
     */
    public static void writeByDTC(String time, String dtcTypeName, List<DtcInfoEntity> dtcList) throws IOException {
        if (dataWriter == null) {
            return;
        }
        Map<Integer, List<Object>> allValues = new HashMap<>();
        int rowIndex = 0;
        for (DtcInfoEntity dtc : dtcList) {
            List<Object> rowValues = new ArrayList<>();
            rowValues.add(time);
            rowValues.add(dtcTypeName);
            rowValues.add(dtc.code);
            rowValues.add(dtc.content);
            rowValues.add(DtcOperationHelper.formatCodeLevel(dtc.dtcClass));
            rowValues.add(dtc.state);
            allValues.put(rowIndex++, rowValues);
        }
        // Write all values into file on different row.
        String sheetName = getSheetNameByClassify(OBDInfoKey.Classify.DTC);
        int rowSize = allValues.size();
        for (int i = 0; i < rowSize; i++) {
            List<Object> rowValues = allValues.get(i);
            if (rowValues == null) {
                continue;
            }
            dataWriter.write(sheetName, rowValues);
        }
    }

    /**
     * Writes freeze-frame entries first, then xset entries, all on the freeze-frame sheet. Their
     * frame-type column reads "冻结帧" or "拓展帧", and a null list is skipped.
     */
    public static void writeByFreezeFrame(String code, String time, List<FreezeFrameInfoEntity> freezeFrames, List<XsetInfoEntity> xsets) throws IOException {
        if (dataWriter == null) {
            return;
        }
        List<FrameDataPkg> dataPkgs = new ArrayList<>();
        if (freezeFrames != null) {
            for (FreezeFrameInfoEntity freezeFrame : freezeFrames) {
                FrameDataPkg pkg = new FrameDataPkg();
                pkg.setCode(code);
                pkg.setTime(time);
                pkg.setFrameType("冻结帧");
                // The sid is stored in the package but is not part of the written row.
                pkg.setSid(freezeFrame.sid);
                pkg.setName(freezeFrame.name);
                pkg.setValue(freezeFrame.value);
                pkg.setUnitName(freezeFrame.unitName);
                dataPkgs.add(pkg);
            }
        }
        if (xsets != null) {
            for (XsetInfoEntity xset : xsets) {
                FrameDataPkg pkg = new FrameDataPkg();
                pkg.setCode(code);
                pkg.setTime(time);
                pkg.setFrameType("拓展帧");
                pkg.setSid(xset.sid);
                pkg.setName(xset.name);
                pkg.setValue(xset.value);
                pkg.setUnitName(xset.unitName);
                dataPkgs.add(pkg);
            }
        }
        Map<Integer, List<Object>> allValues = new HashMap<>();
        int rowIndex = 0;
        for (FrameDataPkg dataPkg : dataPkgs) {
            List<Object> rowValues = new ArrayList<>();
            // The column order time, code, frame type, name, value and unit matches the header 时间,
            // 故障码, 帧, 参数, 值, 单位.
            rowValues.add(dataPkg.getTime());
            rowValues.add(dataPkg.getCode());
            rowValues.add(dataPkg.getFrameType());
            rowValues.add(dataPkg.getName());
            rowValues.add(dataPkg.getValue());
            rowValues.add(dataPkg.getUnitName());
            allValues.put(rowIndex++, rowValues);
        }
        // Write all values into file on different row.
        String sheetName = "冻结帧";
        int rowSize = allValues.size();
        // If both lists are null or empty, no rows are written.
        if (rowSize == 0) {
            return;
        }
        for (int i = 0; i < rowSize; i++) {
            List<Object> rowValues = allValues.get(i);
            if (rowValues == null) {
                continue;
            }
            dataWriter.write(sheetName, rowValues);
        }
    }

    /**
     * Writes one row to every data-stream sheet, each stamped with the same time. A sid missing
     * from values gets an empty string so the later columns stay aligned; for example, sids [5, 7]
     * with values {5: "12"} give [time, "12", ""].
     */
    public static void writeByParameter(String time, Map<Integer, String> values) throws IOException {
        if (dataWriter == null) {
            return;
        }
        // If the parameter list was empty there are no pages, and nothing is written.
        int pageSize = dataStreamSheetNameList.size();
        for (int pageIndex = 0; pageIndex < pageSize; pageIndex++) {
            String sheetName = dataStreamSheetNameList.get(pageIndex);
            List<Integer> sids = sidsList.get(pageIndex);
            List<Object> rowValues = new ArrayList<>();
            // Add timestamp for every sheet.
            rowValues.add(time);
            for (Integer sid : sids) {
                String value = values.get(sid);
                if (value != null) {
                    rowValues.add(value);
                } else {
                    rowValues.add("");
                }
            }
            dataWriter.write(sheetName, rowValues);
        }
    }

    /**
     * These names are the sheet keys used for writing. The empty default makes write return early.
     */
    public static String getSheetNameByClassify(OBDInfoKey.Classify classify) {
        switch (classify) {
            case IUPR:
                return "IUPR";
            case READY_STATE:
                return "就绪状态";
            case BASIC_INFO:
                return "基本信息";
            case DTC:
                return "故障码";
            case PARAMETER:
                return "数据流";
            default:
                return "";
        }
    }

    /**
     * Maps both the short and the F4-prefixed form of each did to the same group label; any other
     * did gives an empty group cell.
     */
    public static String getReadyStateGroupName(String did) {
        switch (did) {
            case "01":
            case "F401":
                return "清除故障码后监控状态";
            case "41":
            case "F441":
                return "此驾驶循环的监控状态";
            case "90":
            case "F490":
                return "WWH-OBD Vehicle OBD System Information";
            case "91":
            case "F491":
                return "WWH-OBD ECU OBD System Information";
        }
        return "";
    }

    /**
     * Turns each form entry into one row keyed by its position. The columns are time, the group
     * when checkGroup is set, did, name and value. For example, name "Speed" with unit "km/h"
     * becomes "Speed(km/h)", while a null or empty unit leaves the name unchanged.
     */
    private static Map<Integer, List<Object>> transferFormData(String time, List<ValueFormData> formDataList, boolean checkGroup) {
        TreeMap<Integer, List<Object>> allValues = new TreeMap<>();
        int rowIndex = 0;
        for (ValueFormData formData : formDataList) {
            List<Object> rowValues = new ArrayList<>();
            rowValues.add(time);

            if (checkGroup) {
                rowValues.add(getReadyStateGroupName(formData.getDid()));
            }
            rowValues.add(formData.getDid());
            if (formData.getUnitName() != null && !formData.getUnitName().isEmpty()) {
                rowValues.add(formData.getName() + "(" + formData.getUnitName() + ")");
            } else {
                rowValues.add(formData.getName());
            }
            rowValues.add(formData.getValue());
            allValues.put(rowIndex++, rowValues);
        }
        return allValues;
    }

}
