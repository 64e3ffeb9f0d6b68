/*
 * Stores and restores diagnostic data as text files in three folders under the app's data
 * directory: INI entries as JSON, fault codes in a line-based format, and flash progress logs. One
 * lazily created shared instance holds the folder paths, and its constructor creates any folder
 * that is missing. Export methods build a timestamped file name in the matching folder and return
 * the File, or null when the name or data is empty. Import methods turn read or parse failures
 * into ImportException carrying the data_format_error string. The code file written by
 * exportCodeInfo uses the same layout that parseCodeFileContent reads back.
 */
package com.privobex.fawjf.ids.utils;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.exception.BaseException;
import com.zendador.cloud.platform.sdk.core.exception.ExceptionType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQImportExportTools {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile YQImportExportTools mInstance;

    private File iniInfoFolder;

    private File codeInfoFolder;

    private File eolLogInfoFolder;

    private YQImportExportTools() {
        // All three folders sit directly under the DATA inner directory given by FileTreeHelper,
        // and mkdirs also creates any missing parents.
        String dataPath = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA).getPath();
        iniInfoFolder = new File(dataPath + "/iniInfo");
        codeInfoFolder = new File(dataPath + "/codeInfo");

        eolLogInfoFolder = new File(dataPath + "/eolLogInfo");

        if (!iniInfoFolder.exists()) {
            iniInfoFolder.mkdirs();
        }
        if (!codeInfoFolder.exists()) {
            codeInfoFolder.mkdirs();
        }

        if (!eolLogInfoFolder.exists()) {
            eolLogInfoFolder.mkdirs();
        }
    }

    /**
     * The first check skips locking once the instance exists; the second, under the class lock,
     * stops two threads that both saw null from each building one.
     */
    public static YQImportExportTools getInstance() {
        if (mInstance == null) {
            synchronized (YQImportExportTools.class) {
                if (mInstance == null) {
                    mInstance = new YQImportExportTools();
                }
            }
        }
        return mInstance;
    }

    public File getIniInfoFolder() {
        return iniInfoFolder;
    }

    public File getCodeInfoFolder() {
        return codeInfoFolder;
    }

    /**
     * 导入数据
     */
    public List<IniInfoEntity> importIniInfo(Context context, File selectedFile) throws ImportException {
        List<IniInfoEntity> backDataList = new ArrayList<>();
        try {
            // 读取本地文件里的内容
            File backupFilePath = selectedFile.getAbsoluteFile();
            // Any failure from here on (an unreadable file, malformed JSON, a null model or an
            // empty info list) lands in the catch below and reaches the caller as one
            // ImportException.
            String result = FileUtils.readTxtFile(backupFilePath, "UTF-8");
            // JSON 转成 IniInfoDataModel
            String jsonBackupData = new String(result);
            IniInfoDataModel assembly = ObservableModelAssistant.fromJson(jsonBackupData, IniInfoDataModel.class);
            backDataList = assembly.getInfos();
            // An empty or missing list also counts as a format error; the raw JSON becomes the
            // cause's message, so it is kept in the chained exception.
            if (Check.isEmpty(backDataList)) {
                throw new Exception(jsonBackupData);
            }
        } catch (Exception e) {
            throw new ImportException(context.getResources().getString(R.string.data_format_error), e);
        }
        return backDataList;
    }

    public File exportIniInfo(String backFileName, List<IniInfoEntity> backupData) {
        if (Check.isEmpty(backFileName) || Check.isEmpty(backupData)) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String nowTime = dateFormat.format(new Date());
        // Slashes become underscores so the name cannot point into a subfolder; for example
        // "ECU/Engine" is saved as "ECU_Engine_" plus the yyyy-MM-dd_HH.mm.ss timestamp and
        // ".txt".
        backFileName = backFileName.replace("/", "_");
        // 保存文件的名字
        String saveFileName = backFileName + "_" + nowTime + ".txt";
        // 创建文件
        File saveFile = new File(iniInfoFolder, saveFileName);
        IniInfoDataModel backupDataModel = new IniInfoDataModel();
        backupDataModel.setInfos(backupData);
        // IniInfoDataModel 转成 JSON
        String jsonBackupData = ObservableModelAssistant.toJson(backupDataModel);
        //写入文件
        FileUtils.writeText(saveFile, jsonBackupData);
        return saveFile;
    }


    /**
     * 导入故障码数据
     */

    public Map<Integer, Object> importCodeInfo(Context context, File selectedFile) throws ImportException {
        Map<Integer, Object> map = new HashMap<>();
        // Only an IOException from reading is absorbed here, and it yields the same three keys as
        // a parse with defaults: NONE, 0 and an empty list. An ImportException from
        // parseCodeFileContent passes straight to the caller.
        try {
            String strRead = readCodeFile(selectedFile);
            map = parseCodeFileContent(context, strRead);
        } catch (IOException e) {
            e.printStackTrace();
            map.put(1, EcuStyle.NONE);
            map.put(2, 0);
            map.put(3, new ArrayList<String>());
        }
        return map;
    }


    /**
     * 读取故障码文件
     */
    public String readCodeFile(File selectedFile) throws IOException {
        //读取文件
        return FileUtils.readText(selectedFile.getAbsolutePath(), "", true);
    }

    public Map<Integer, Object> parseCodeFileContent(Context context, String txt) throws ImportException {
        Map<Integer, Object> map = new HashMap<>();
        EcuStyle style = EcuStyle.NONE;
        int count = 0;
        List<String> faultCodes = new ArrayList<>();
        try {
            String[] contentArray = txt.split("\r\n");
            if (contentArray == null || contentArray.length < 2) {
                contentArray = txt.split("\n");
            }
            try {
                String content = contentArray[0];

                if (content.equals("8")) {
                    style = EcuStyle.Bosch;
                } else if (content.equals("15")) {
                    style = EcuStyle.DENSO;
                } else if (content.equals("23")) {
                    style = EcuStyle.Delphi;
                }
                // A non-numeric count, or text with only one line, throws here and becomes
                // ImportException. Key 2 keeps the declared count even when fewer code lines
                // follow, because the bounds check below skips the missing ones: a count of 3 over
                // two code lines gives 3 and a two-item list.
                count = Integer.parseInt(contentArray[1]);
                for (int i = 2; i < count + 2; i++) {
                    if (i < contentArray.length) {
                        faultCodes.add(contentArray[i]);
                    }
                }
            } catch (Exception e) {
                throw new ImportException(context.getResources().getString(R.string.data_format_error), e);
            }
        } catch (ImportException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A format error goes to the caller. After any other failure the three keys are still
        // put, holding whatever was set before it.
        map.put(1, style);
        map.put(2, count);
        map.put(3, faultCodes);
        return map;
    }

    /**
     * 导出故障码
     */
    public File exportCodeInfo(EcuStyle config, String backFileName, List<CodeInfoEntity> backupData) {
        if (Check.isEmpty(backFileName) || Check.isEmpty(backupData)) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String nowTime = dateFormat.format(new Date());
        backFileName = backFileName.replace("/", "_");
        // 保存文件的名字
        String saveFileName = backFileName + "_" + nowTime + ".txt";
        // 创建文件
        File saveFile = new File(codeInfoFolder, saveFileName);

        // Styles other than Bosch, DENSO and Delphi write an empty first line, which
        // parseCodeFileContent reads back as NONE.
        String style = "";
        if (config == EcuStyle.Bosch) {
            style = "8";
        } else if (config == EcuStyle.DENSO) {
            style = "15";
        } else if (config == EcuStyle.Delphi) {
            style = "23";
        }

        // Every write appends, so the file is built line by line: style, entry count, then each
        // entry's value, all ending in CRLF as the parser's first split expects.
        FileUtils.writeText(saveFile, style + "\r\n", true);

        FileUtils.writeText(saveFile, backupData.size() + "\r\n", true);

        for (CodeInfoEntity info : backupData) {
            FileUtils.writeText(saveFile, info.value + "\r\n", true);
        }

        return saveFile;
    }


    /**
     * 导出EOL刷写日志
     */
    public File exportEolFlashLog(String backFileName, List<UpdateProgressInfoEntity> backupData) {
        if (Check.isEmpty(backFileName) || Check.isEmpty(backupData)) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String nowTime = dateFormat.format(new Date());
        backFileName = backFileName.replace("/", "_");
        // 保存文件的名字
        String saveFileName = backFileName + "_" + nowTime + ".log";
        // 创建文件
        File saveFile = new File(eolLogInfoFolder, saveFileName);
        //写入文件
        for (UpdateProgressInfoEntity info : backupData) {
            try {
                // Entries with a positive position and total are written as, for example, "[3/10]
                // - message". Anything else, or a formatting failure caught below, falls through
                // to a line holding just the message.
                if (info.position > 0 && info.total > 0) {
                    FileUtils.writeText(saveFile, String.format("[%d/%d] - %s", info.position, info.total, info.message) + "\r\n", true);
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileUtils.writeText(saveFile, info.message + "\r\n", true);
        }

        return saveFile;
    }


    /**
     * An inner rather than static class, so it can only be created through an instance of the
     * enclosing class, as the import methods do.
     */
    public class ImportException extends BaseException {
        public ImportException(String message, Throwable cause) {
            super(message, cause);
        }

        @Override
        public ExceptionType getType() {
            return new ExceptionType("FileImportException");
        }
    }

}
