/*
 * Records CAN bus traffic into text log files in the inner data directory's asc/can_bus folder and
 * lets a fragment browse or delete them. A session is openCanChannel (new file name, then a header
 * ending with the trigger block start), writeData calls, then closeCanChannel (end marker, file
 * detached). resetStartTime takes the base time from the first record, and parseTime turns later
 * hex timestamps into decimal offsets from it. Writes append to the current file and are skipped
 * while no file is attached.
 */
package com.privobex.fawjf.sdk.helper;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.privobex.fawjf.ids.utils.CommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CanAscFileHelper {

    public static String ERROR_FRAME = "FFFFFFFF";

    private final String TAG = "CanAscFileHelper";

    /**
     * -1 means no base time yet; openCanChannel restores it so each session takes its base from
     * its own first record.
     */
    private long startTime = -1;
    /**
     * Target of all writes; null before openCanChannel and after closeCanChannel, and writes are
     * dropped while it is null.
     */
    private File ascFile;

    /**
     * The folder is created if missing, and a null listFiles result becomes an empty path array
     * for the browser.
     */
    public static void shareCanAscFile(Fragment mFragment) {
        File dataFile = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        File ascFile = new File(dataFile, "asc");
        File canFile = new File(ascFile, "can_bus");
        if (!canFile.exists()) {
            canFile.mkdirs();
        }
        File[] files = canFile.listFiles();
        int length = files == null ? 0 : files.length;
        String[] filePaths = new String[length];
        if (length > 0) {
            for (int i = 0; i < files.length; i++) {
                filePaths[i] = files[i].getAbsolutePath();
            }
        }
        // Delete mode lets the user remove recorded logs from the browser.
        FileBrowser.create().withV4SupportFragment(mFragment)
                .withDefaultFiles(filePaths)
                .withDeleteMode(true)
                .start();
    }


    public CanAscFileHelper() {
    }

    /**
     * 创建 asc文件
     */
    private void createAscFile() {
        File dataFile = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        File ascFile = new File(dataFile, "asc");
        File canFile = new File(ascFile, "can_bus");
        if (!canFile.exists()) {
            canFile.mkdirs();
        }
        String fileName = getFileName();
        // Only the File object is set here; the file itself appears on the first append, since
        // FileWriter creates it.
        this.ascFile = new File(canFile, fileName);
    }

    /**
     * 打开通道
     */
    public void openCanChannel() {
        startTime = -1;
        // The file must be assigned before writeHeader, or the header writes see null and are
        // dropped.
        createAscFile();
        writeHeader();
    }


    /**
     * 通道关闭
     */
    public void closeCanChannel() {
        // The end marker goes out before the file is detached; in the other order the marker would
        // be dropped.
        endTriggerBlock();
        ascFile = null;
    }

    public void resetStartTime(String data) {
        // Only the first record after open sets the base; later calls change nothing.
        if (startTime == -1) {
            String[] datas = data.split(",");
            try {
                // Takes the seventh comma-separated field, removes spaces and parses it as hex,
                // e.g. "00 0F 42 40" gives 1000000; a short record or bad hex reaches the catch
                // and the base becomes 0.
                startTime = Long.parseLong(datas[6].replace(" ", ""), 16);
            } catch (Exception e) {
                startTime = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * 写文件头部信息
     */
    public void writeHeader() {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM d hh:mm:ss aa yyyy", Locale.ENGLISH);
        String now = format.format(new Date());
        // The last eight characters are a space, the AM/PM marker, a space and a four-digit year,
        // so lowercasing them changes only the marker, e.g. " PM" becomes " pm".
        String aa = now.substring(now.length() - 8);
        String date = now.substring(0, now.length() - 8) + aa.toLowerCase();
        List<String> headLs = new ArrayList<>();
        headLs.add("date " + date);
        headLs.add("base hex timestamps absolute");
        headLs.add("Begin Triggerblock " + date);
        // The header lines contain no commas, so the list writer's comma replacement leaves them
        // unchanged.
        writeFile(headLs);
    }

    /**
     * 写文件尾部信息
     */
    public void endTriggerBlock() {
        writeFile("End TriggerBlock");
    }

    public void writeData(List<String> dataList) {
        // An empty list writes nothing at all.
        if(!Check.isEmpty(dataList)){
            writeFile(dataList);
        }
    }

    public void writeFile(String data) {
        if (ascFile != null) {
            // ascFile is checked again inside the lock; both writers lock on this object, so one
            // call's lines are never mixed with another call's.
            synchronized (this) {
                if (ascFile != null) {
                    BufferedWriter bw = null;
                    try {
                        // Each call opens the file in append mode, writes, flushes and closes it,
                        // so no stream stays open between calls.
                        bw = new BufferedWriter(new FileWriter(ascFile, true));
                        bw.write(data);
                        bw.newLine();
                        bw.flush();
                    } catch (IOException e) {
                        Log.v(TAG, e.getLocalizedMessage());
                    } finally {
                        FileUtils.closeIo(bw);
                    }
                }
            }
        }
    }

    public void writeFile(List<String> dataList) {
        if (ascFile != null) {
            synchronized (this) {
                if (ascFile != null) {
                    BufferedWriter bw = null;
                    try {
                        bw = new BufferedWriter(new FileWriter(ascFile, true));
                        for (String data : dataList) {
                            // Each comma becomes two spaces, e.g. "a,b" becomes "a  b"; the
                            // single-string writer does not do this.
                            String d = data.replaceAll(",", "  ");
                            bw.write(d);
                            bw.newLine();
                        }
                        bw.flush();
                    } catch (Exception e) {
                        // Unlike the single-string writer, any Exception is caught here, including
                        // one from a null list entry.
                        Log.v(TAG, e.getLocalizedMessage());
                    } finally {
                        FileUtils.closeIo(bw);
                    }
                }
            }
        }
    }

    public String parseTime(String hexTime) {
        String time = hexTime;
        // The unstripped input is kept as the fallback result.
        hexTime = hexTime.replace(" ", "");
        try {
            long lTime = Long.parseLong(hexTime, 16);
            // The offset from the base is divided by one million and shown with six decimals, e.g.
            // hex 001E8480 (2000000) with base 1000000 gives "1.000000"; dividing by a power of
            // ten always terminates, so divide does not throw.
            time = String.format(Locale.US, "%.6f", new BigDecimal(lTime)
                    .subtract(new BigDecimal(startTime))
                    .divide(new BigDecimal(1000000))
                    .doubleValue());
        } catch (Exception e) {
            // On a parse failure the input string is returned unchanged, spaces included.
            Log.e(TAG, e.getLocalizedMessage());
        }
        return time;
    }

    public String getFileName() {
        String vin = CommonUtils.getVin();
        String diagName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(
                PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
        // Name is time_vin_diagnosis.asc; a null VIN leaves an empty middle part, e.g.
        // time__diag.asc.
        return String.format("%s_%s_%s",
                DateUtils.getNowTime("yyyy-MM-dd_HH-mm-ss"),
                vin == null ? "" : vin,
                diagName) + ".asc";
    }

}
