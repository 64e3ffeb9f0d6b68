/*
 * Converts a comma-separated data log into an .xlsx workbook. The workbook holds a source sheet
 * copying every data row, plus one sheet per numeric column with a line chart of that column.
 * parseCsvFileData fills four cache fields (times, per-column values, column names and raw rows),
 * and createSourceDataSheet and createChartSheet read them afterwards, so parsing must come first.
 * Every conversion shares that cache through the singleton. CreateGraph runs the whole sequence on
 * the io scheduler and reports on the main thread through OnCallback, which clears the cache after
 * its handler. On failure, or when nothing was parsed, the callback gets the source file path
 * instead.
 */
package com.privobex.fawjf.sdk.helper;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Chart;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.usermodel.charts.AxisPosition;
import org.apache.poi.ss.usermodel.charts.ChartAxis;
import org.apache.poi.ss.usermodel.charts.DataSources;
import org.apache.poi.ss.usermodel.charts.LegendPosition;
import org.apache.poi.ss.usermodel.charts.LineChartData;
import org.apache.poi.ss.usermodel.charts.ValueAxis;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExcelChartDelegate {

    /**
     * Marks a workbook this class produced. parseCsvFileData returns 0 when the first sheet has
     * this name, so an output file is never converted again.
     */
    public static final String SHEET_NAME = "源数据";
    public static final String XLSX = "xlsx";
    /**
     * Values start at this row on every generated sheet. Rows 0 to 2 hold titles and the header.
     */
    public static final int VALUE_HEAD_ROW_NUM = 3;

    protected ExcelChartDelegate() {
    }

    public static ExcelChartDelegate get() {
        return Inner.sInstance;
    }

    protected static class Inner {
        private static ExcelChartDelegate sInstance = new ExcelChartDelegate();
    }

    /**
     * The output path equals the input path, so the workbook is renamed onto the source file.
     */
    public void CreateGraph(File csvFile, final OnCallback callback) {
        CreateGraph(csvFile, csvFile.getPath(), callback);
    }

    public void CreateGraph(File csvFile, String createFile, final OnCallback callback) {
        // Emits exactly one value. firstOrError takes it, and an exception thrown by
        // createGraph2ExcelFile reaches the error consumer instead.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(createGraph2ExcelFile(csvFile, createFile));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        if (callback != null) {
                            callback.OnCall(path);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        if (callback != null) {
                            // Any failure lands here, including the "nothing to convert" exception
                            // for an existing output workbook or a log with no data rows. The
                            // caller then receives the original file path.
                            callback.OnCall(csvFile.getPath());
                        }
                    }
                });
    }

    /**
     * Checks only the last dot-separated segment, case-sensitively. "a.b.xlsx" gives true,
     * "a.XLSX" gives false, and "a" or "a." split to one segment and give false.
     */
    public boolean isExcelFile(File dataFile) {
        boolean isExcelFile = false;
        if (dataFile != null && dataFile.exists() && dataFile.isFile()) {
            String name = dataFile.getName();
            String[] split = name.split("\\.");
            if (split != null && split.length < 2) {
                return false;
            }

            String suffix = split[split.length - 1];
            if (XLSX.equals(suffix) || "xls".equals(suffix)) {
                isExcelFile = true;
            }
        }
        return isExcelFile;
    }
    /**
     * Null is ignored and an IOException is only logged. Other exceptions propagate.
     */
    public void closeIO(Closeable close) {
        if (close == null) {
            return;
        }

        try {
            close.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String TAG = "ExcelChart";

    /**
     * OnCall clears the shared cache right after onNext, so the parsed data can be read only
     * inside onNext.
     */
    public abstract static class OnCallback {
        public void OnCall(String fileName) {
            onNext(fileName);
            get().resetCacheData();

        }

        protected abstract void onNext(String fileName);
    }

    /**
     * Holds the first column of each data row, in row order. Position n pairs with the n-th value
     * of every chart column.
     */
    protected List<String> timeDataList = new ArrayList<>();              // 时间
    /**
     * The key is the data column index minus one, so 0 is the first column after time. Only
     * columns that pass the numeric filter get an entry.
     */
    protected SparseArray<List<String>> chartDataList = new SparseArray<>();              // 数据
    /**
     * Holds every header cell, including the first (time) column, so chart key k is named by entry
     * k+1.
     */
    protected List<String> parameterNameList = new ArrayList<>();           // 参数名称
    /**
     * Each data row is rebuilt as trimmed cells, each followed by a comma.
     */
    protected List<String> parameterDtatList = new ArrayList<>();              // 源数据

    public void resetCacheData() {
        timeDataList.clear();
        chartDataList.clear();
        parameterNameList.clear();
        parameterDtatList.clear();
    }

    /**
     * The exception for a zero count means no file is created, and the caller gets the source
     * path.
     */
    protected String createGraph2ExcelFile(File csvFile, String createFile) throws Exception {
        int rowCounts = parseCsvFileData(csvFile);
        if (rowCounts == 0) {
            throw new Exception("不需要创建Excel文件");
        }

        // Keeps 300 rows per sheet in memory and flushes older rows to temporary files. dispose in
        // finally deletes those files.
        Workbook workbook = new SXSSFWorkbook(300);
        // The workbook is written to a temporary file first and then renamed onto createFile.
        File tmpFile = new File(createFile + ".tmp");
        FileOutputStream fos = null;
        try {
            CellStyle cellStyle = workbook.createCellStyle();
            cellStyle.setWrapText(true);
            cellStyle.setAlignment((short) 2);
            cellStyle.setVerticalAlignment((short) 1);
            // The source sheet is created first so that it is sheet 0. The already-converted check
            // in parseCsvFileData reads sheet 0's name.
            createSourceDataSheet(workbook, cellStyle);
            createChartSheet(workbook, cellStyle);

            fos = new FileOutputStream(tmpFile);
            workbook.write(fos);
            fos.flush();
            closeIO(fos);
            // The stream is closed before the rename so the file is complete. A failed rename goes
            // to the error path.
            if (!tmpFile.renameTo(new File(createFile))) {
                throw new IOException("无法写入 " + createFile);
            }
        } finally {
            closeIO(fos);
            // After a successful rename the .tmp file no longer exists. After a failure this
            // removes the partial file.
            tmpFile.delete();
            ((SXSSFWorkbook) workbook).dispose();
        }
        return createFile;
    }

    /**
     * Returns the number of data rows parsed. It returns 0 when the file is already an output
     * workbook or has no data rows. Exceptions are logged rather than thrown.
     */
    public int parseCsvFileData(File csvFile) {
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        int dataCount = 0;

        List<StringBuilder> chartData = new ArrayList<>();

        try {
            // Any file that cannot be opened as a workbook, such as plain text, throws here, and
            // the error is swallowed. Parsing then falls through to the text path.
            try {
                inputStream = new FileInputStream(csvFile);
                Workbook wb = WorkbookFactory.create(inputStream);
                Sheet sourceSheet = wb.getSheetAt(0);
                if (sourceSheet != null && SHEET_NAME.equals(sourceSheet.getSheetName())) {
                    return  dataCount;
                }
            } catch (Exception e) {
            }

            // Clearing here keeps a previous conversion's data from mixing into this one.
            resetCacheData();

            inputStream = inputStream == null ? new FileInputStream(csvFile) : inputStream;
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);

            String line;
            StringBuilder parameterStringBuilder = new StringBuilder();
            // Lines are skipped until one contains "时间," and splits into more than one field. That
            // line becomes the header.
            boolean isFindHeadData = false;
            while ((line = reader.readLine()) != null) {
                Log.i(TAG, String.format("line:【%s】", line));
                if (!isFindHeadData) {
                    if (line.contains("时间,")) {
                        String[] split = line.split(",");
                        if (split.length > 1) {
                            for (int i = 0; i < split.length; i++) {
                                String s = split[i];
                                if (s != null) {
                                    // The first (time) column gets a name but no builder, so
                                    // builder index = column index - 1. For example, "时间,A,B"
                                    // gives names [时间, A, B] and two builders.
                                    if (i > 0) {
                                        StringBuilder builder = new StringBuilder();
                                        chartData.add(builder);
                                    }
                                    parameterNameList.add(s.trim());
                                }
                            }
                            isFindHeadData = true;
                        }
                    }
                } else {
                    String[] split = line.split(",");
                    // Lines without a comma, including blank ones, are ignored. split drops
                    // trailing empty strings, so "t,1,," has length 2.
                    if (split.length > 1) {
                        for (int i = 0; i < split.length; i++) {
                            String s = split[i];
                            if (s != null) {
                                s = s.trim();
                                parameterStringBuilder.append(s).append(",");
                                if (i == 0) {       // 时间
                                    timeDataList.add(s);
                                } else {   // 数据
                                    int index = i - 1;
                                    // Cells beyond the header's columns still go into the row text
                                    // but into no chart column.
                                    if (chartData.size() > index) {
                                        StringBuilder builder = chartData.get(index);
                                        if (builder == null) {
                                            builder = new StringBuilder();
                                            chartData.add(index, builder);
                                        }
                                        builder.append(s).append(",");
                                    }
                                }
                            }
                        }
                        // Columns missing from a short row get an empty value to stay aligned.
                        for (int index = split.length - 1; index < chartData.size(); index++) {
                            // Pads the columns a short row lacks. With two builders, row "t,5" has
                            // length 2, so the loop starts at 1 and builder 1 gets an empty value.
                            // A full row "t,5,6" starts at 2 and pads nothing.
                            chartData.get(index).append(",");
                        }
                        parameterDtatList.add(parameterStringBuilder.toString());
                        // The builder is reused for every row, so it is emptied after each one.
                        parameterStringBuilder.delete(0, parameterStringBuilder.length());
                    }
                }
            }

            dataCount = chartData.size();
            if (dataCount > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < dataCount; i++) {
                    StringBuilder builder = chartData.get(i);
                    if (builder == null) {
                        continue;
                    }
                    String strings = builder.toString();
                    // Splitting the joined text drops trailing empty values, so a column can end
                    // up shorter than timeDataList.
                    String[] split = strings.split(",");
                    if (split.length <= 0) {
                        continue;
                    }
                    // A column is kept only if every value parses as a double, is "NA" or is
                    // empty. ["1.5","NA",""] is kept, while ["1","abc"] is cleared at "abc" and
                    // then skipped below.
                    int naCount = 0;
                    for (String ss : split) {
                        list.add(ss);

                        if ("NA".equals(ss)) {
                            naCount ++;
                            continue;
                        }

                        try {
                            Double.parseDouble(ss);
                        } catch (Exception e) {
                            if (ss.isEmpty()) {
                                continue;
                            }
                            list.clear();
                            break;
                        }
                    }

                    // A column made only of "NA" has nothing to plot and is dropped.
                    if (naCount == split.length) {
                        list.clear();
                        continue;
                    }

                    if (list.size() <= 0) {
                        continue;
                    }

                    // A copy is stored because list is reused for the next column.
                    chartDataList.put(i, new ArrayList<>(list));
                    list.clear();
                }
                chartData.clear();
            }
            // Replaces the column count with the row count, which is what the caller tests.
            dataCount = parameterDtatList.size();

            Log.d(TAG, String.format("parameterName【%d】: %s\nparameterData【%d】: %s",
                            parameterNameList.size(), parameterNameList.toString(), dataCount, parameterDtatList.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(inputStream);
            closeIO(reader);
            closeIO(inputStreamReader);
        }

        return dataCount;
    }

    /**
     * Lays out the source sheet. Rows 0 and 1 are titles, the header goes in row 2 (i = -1), and
     * data row i goes in row i+3. Values are written as text cells, and only header cells get the
     * style. Nothing is created when there are no data rows.
     */
    public void createSourceDataSheet(Workbook workbook, CellStyle cellStyle) {
        int valueCount = parameterDtatList.size();
        if (valueCount > 0) {
            Sheet sourceSheet = workbook.createSheet(SHEET_NAME);

            sourceSheet.createRow(0).createCell(0).setCellValue("====== 参数监测 ======");
            sourceSheet.createRow(1).createCell(0).setCellValue("[实时参数采集]");
            for (int i = -1; i < valueCount; i++) {
                int rowIndex = i + VALUE_HEAD_ROW_NUM;
                Row dataRow = sourceSheet.createRow(rowIndex);
                if (i < 0) {        // 参数名称
                    int nameCount = parameterNameList.size();
                    for (int cellIndex = 0; cellIndex < nameCount; cellIndex ++) {
                        String name = parameterNameList.get(cellIndex);
                        Cell cell = dataRow.createCell(cellIndex);
                        cell.setCellValue(name == null ? "" : name);
                        cell.setCellStyle(cellStyle);
                    }
                } else {        // 参数数据
                    String datString = parameterDtatList.get(i);
                    if (datString == null) {
                        continue;
                    }

                    String[] split = datString.split(",");
                    if (split.length <= 0) {
                        continue;
                    }

                    for (int cellIndex = 0; cellIndex < split.length;cellIndex++) {
                        String s = split[cellIndex];
                        dataRow.createCell(cellIndex).setCellValue(s);
                    }
                }
            }
        }

    }

    /**
     * Builds one sheet per kept column. Column A holds the time of day (or the row index), column
     * B the numeric value, and a chart covers them.
     */
    public void createChartSheet(Workbook workbook, CellStyle cellStyle) {
        int valueCount = chartDataList.size();
        if (valueCount <= 0) {
            return;
        }

        // The first header cell labels column A on each chart sheet. It exists whenever
        // chartDataList has entries, because those come from a header.
        String rowTextTitle = parameterNameList.get(0);
        String sheetRemark = null;
        boolean isExistTime = timeDataList.size() > 0;
        // Times are expected as "<date> <time>". For example, a first time "D1 10:00" and a last
        // time "D2 09:00" give the remark "D1 ~ D2", while matching dates give just "D1".
        if (isExistTime) {
            String[] split = timeDataList.get(0).split(" ");
            sheetRemark = split[0];
            String[] endSplit = timeDataList.get(timeDataList.size() - 1).split(" ");
            if (!sheetRemark.equals(endSplit[0])) {
                sheetRemark = sheetRemark + " ~ " + endSplit[0];
            }
        }

        for (int i = 0; i < valueCount; i++) {
            List<String> values = chartDataList.valueAt(i);
            if (values == null) {
                continue;
            }

            int count = values.size();
            if (count == 0) {
                continue;
            }

            // keyAt walks keys in ascending order, so sheets follow column order. Adding 1 skips
            // the time column's name.
            String sheetName = parameterNameList.get(chartDataList.keyAt(i) + 1);
            Sheet chartSheet = createSheet(workbook, sheetName);

            Row titleRow = chartSheet.createRow(0);
            titleRow.createCell(0).setCellValue("监测参数实时采集");
            if (sheetRemark != null) {
                titleRow.createCell(1).setCellValue(sheetRemark);
            }
            Row dataRow = chartSheet.createRow(2);
            Cell cell = dataRow.createCell(0);
            cell.setCellStyle(cellStyle);
            cell.setCellValue(rowTextTitle);
            cell = dataRow.createCell(1);
            cell.setCellValue(sheetName);
            cell.setCellStyle(cellStyle);
            Log.i(TAG, String.format("%s【%d】: %s", sheetName, count, values.toString()));
            for (int dataRowIndex = 0; dataRowIndex < count; dataRowIndex ++) {
                String dataValue = values.get(dataRowIndex);
                if (dataValue == null) {
                    continue;
                }
                // Value n goes in row n+3 and is paired with the n-th time, by position.
                dataRow = chartSheet.createRow(dataRowIndex + VALUE_HEAD_ROW_NUM);
                if (isExistTime) {
                    String s = timeDataList.get(dataRowIndex);
                    // Keeps the part after the first space. Each time value must contain a space,
                    // or indexing [1] throws and the conversion takes the error path.
                    String rowData = s.split(" ")[1];
                    dataRow.createCell(0).setCellValue(rowData);
                } else {
                    // Without times, the row index serves as the x label.
                    dataRow.createCell(0).setCellValue(dataRowIndex);
                }
                cell = dataRow.createCell(1);
                // Empty and "NA" values fail to parse, so the cell stays blank and leaves a gap in
                // the chart.
                try {
                    double value = Double.parseDouble(dataValue);
                    cell.setCellValue(value);
                } catch (Exception e) {
                }
            }

            drawingChart(count, chartSheet, sheetName);
        }
    }

    /**
     * Derives a sheet name that is valid and unique within the workbook. An empty name gets the
     * library's default sheet name.
     */
    public Sheet createSheet(Workbook workbook, String sheetName) {
        if (TextUtils.isEmpty(sheetName)) {
            return workbook.createSheet();
        }

        // Strips a trailing parenthesized part, so "Speed(km/h)" becomes "Speed".
        if(sheetName.endsWith(")")){
            sheetName = sheetName.substring(0,sheetName.lastIndexOf("("));
        }

        if(sheetName.endsWith("(")) {
            sheetName = sheetName.substring(0, sheetName.length() - 1);
        }

        // Replaces characters that sheet names cannot contain and limits the name to 31
        // characters.
        String shortName = WorkbookUtil.createSafeSheetName(sheetName);
        Sheet sheet = workbook.getSheet(shortName);
        // For a duplicate name, tries the base with 0 appended, then 1, 2 and so on, trimming the
        // base so the name stays within 31 characters. If "Temp" exists, the first new name tried
        // is "Temp0", then "Temp1".
        if (sheet != null) {      // 处理重命名问题
            // 名称最多31个字符，末尾留出序号的位置
            String baseName = shortName.length() > 30 ? shortName.substring(0, 30) : shortName;
            shortName = baseName + 0;
            int appendLen = 1;
            for (int i = 1;workbook.getSheet(shortName) != null;i++) {
                if (i % 10 > appendLen) {
                    appendLen = 2;
                }
                shortName = baseName.substring(0, Math.min(baseName.length(), 31 - appendLen)) + i;
            }
        }
        return workbook.createSheet(shortName);
    }

    /**
     * Places a line chart from column 3, row 3 to column 16, row 24, with the legend below it.
     * Categories are read as strings from column A and values from column B, over rows 3 to len+2.
     * For example, len 10 covers rows 3 to 12. The series title is the name before shortening.
     */
    protected void drawingChart(int len, Sheet chartSheet, String title) {
        Drawing drawing = chartSheet.createDrawingPatriarch();
        ClientAnchor anchor = drawing.createAnchor(0, 0, 0, 0, 3, 3, 16, 24);
        Chart chart = drawing.createChart(anchor);
        org.apache.poi.ss.usermodel.charts.ChartLegend legend = chart.getOrCreateLegend();
        legend.setPosition(LegendPosition.BOTTOM);
        LineChartData data = chart.getChartDataFactory().createLineChartData();
        ChartAxis bottomAxis = chart.getChartAxisFactory().createCategoryAxis(AxisPosition.BOTTOM);
        ValueAxis leftAxis = chart.getChartAxisFactory().createValueAxis(AxisPosition.LEFT);
        data.addSeries(DataSources.fromStringCellRange(chartSheet, new CellRangeAddress(VALUE_HEAD_ROW_NUM, len + VALUE_HEAD_ROW_NUM - 1, 0, 0)),
                DataSources.fromNumericCellRange(chartSheet, new CellRangeAddress(VALUE_HEAD_ROW_NUM, len + VALUE_HEAD_ROW_NUM - 1, 1, 1))).setTitle(title);
        chart.plot(data, bottomAxis, leftAxis);
    }
}
