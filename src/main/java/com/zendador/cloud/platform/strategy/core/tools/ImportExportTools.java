/*
 * Works as a singleton that keeps iniInfo, codeInfo and eolLogInfo folders under the DATA inner
 * directory and reads and writes files in them. INI info round-trips as JSON of an
 * IniInfoDataModel. Code info uses a line format: an ECU style sign, then a count, then that many
 * values. EOL flash logs are plain text lines. Exported file names are the serial number with "/"
 * replaced by "_", then the current time and an extension. Import failures surface as
 * ImportException.
 */
package com.zendador.cloud.platform.strategy.core.tools;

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

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportExportTools {

    private static volatile ImportExportTools mInstance;

    private File iniInfoFolder, codeInfoFolder, eolLogInfoFolder;

    /**
     * The three folders are created when getInstance first builds the singleton.
     */
    private ImportExportTools() {
        File dataDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);

        iniInfoFolder = new File(dataDir, "iniInfo");
        if(!iniInfoFolder.exists()) iniInfoFolder.mkdirs();

        codeInfoFolder = new File(dataDir, "codeInfo");
        if(!codeInfoFolder.exists()) codeInfoFolder.mkdirs();

        eolLogInfoFolder = new File(dataDir, "eolLogInfo");
        if(!eolLogInfoFolder.exists()) eolLogInfoFolder.mkdirs();
    }

    public static ImportExportTools getInstance() {
        if( mInstance == null ) {
            synchronized (ImportExportTools.class) {
                if(mInstance == null) mInstance = new ImportExportTools();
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
     * Any failure becomes an ImportException with the data-format message. That includes a read
     * error, bad JSON, or an empty info list, which is raised with the raw content as the cause's
     * message.
     */
    public List<IniInfoEntity> importIniInfo(Context context, File iniFile) throws ImportException {
        try {
            String content = FileUtils.readTxtFile(iniFile.getAbsoluteFile(), "UTF-8");
            List<IniInfoEntity> infos = ObservableModelAssistant.fromJson(content, IniInfoDataModel.class).getInfos();
            if( Check.isEmpty(infos)) throw new Exception(content);
            return infos;
        }
        catch(Exception e) {
            throw new ImportException(context.getResources().getString(R.string.data_format_error), e);
        }
    }

    /**
     * Returns null and writes nothing when sn or the list is empty. An sn of "A/B" gives a file
     * name that starts with "A_B_", followed by the formatted time and ".txt".
     */
    public File exportIniInfo(String sn, List<IniInfoEntity> infoList) {
        if(Check.isEmpty(sn) || Check.isEmpty(infoList)) return null;

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String fileName = sn.replace("/", "_")+"_"+fmt.format(new Date())+".txt";
        File file = new File(iniInfoFolder, fileName);

        IniInfoDataModel infoDataModel = new IniInfoDataModel();
        infoDataModel.setInfos(infoList);
        FileUtils.writeText(file, ObservableModelAssistant.toJson(infoDataModel));
        return file;
    }



    /**
     * A read error becomes an ImportException carrying the data-format message. The cause keeps
     * the original error.
     */
    public Map<Integer, Object> importCodeInfo(Context context, File codeFile) throws ImportException {
        try {
            String content = readCodeFile(codeFile);
            return parseCodeFileContent(context, content);
        }
        catch(IOException e) {
            throw new ImportException(context.getResources().getString(R.string.data_format_error), e);
        }
    }

    public String readCodeFile(File codeFile) throws IOException {
        return FileUtils.readText(codeFile.getAbsolutePath(), "", true);
    }

    /**
     * Returns a map with key 1 for the ECU style, key 2 for the declared count and key 3 for the
     * value lines. Signs "8", "15" and "23" map to Bosch, DENSO and Delphi; any other sign stays
     * NONE. Value lines past the end are skipped, so a count of 5 with only 3 value lines yields 3
     * values, while key 2 still holds 5.
     */
    public Map<Integer, Object> parseCodeFileContent(Context context, String content) throws ImportException {
        //解析文件内容
        Map<Integer, Object> codeInfo = new HashMap<>();

        EcuStyle ecuStyle = EcuStyle.NONE;
        int number = 0;
        List<String> codeInfoValueList = new ArrayList<>();

        try {
            String[] lines = content.split("\r\n");
            // Content that yields fewer than two CRLF-separated lines is split again on LF, so
            // both line-ending styles are read.
            if (lines == null || lines.length < 2) {
                lines = content.split("\n");
            }
            // The ImportException thrown here is passed on to the caller by the outer block.
            try {
                String sign = lines[0];
                if (sign.equals("8")) {
                    ecuStyle = EcuStyle.Bosch;
                } else if (sign.equals("15")) {
                    ecuStyle = EcuStyle.DENSO;
                } else if (sign.equals("23")) {
                    ecuStyle = EcuStyle.Delphi;
                }
                // A missing or non-numeric second line throws here and becomes an ImportException.
                // A missing first line does the same at the line before.
                number = Integer.parseInt(lines[1]);
                for (int i = 2; i < number + 2; i++) {
                    if (i < lines.length) {
                        codeInfoValueList.add(lines[i]);
                    }
                }
            } catch (Exception e) {
                throw new ImportException(context.getResources().getString(R.string.data_format_error), e);
            }
        }
        catch (ImportException e) {
            throw e;
        }
        catch (Exception e) {
            // Reached only for errors outside the inner block, such as null content. The method
            // then returns the defaults: NONE, 0 and an empty list.
            e.printStackTrace();
        }

        codeInfo.put(1, ecuStyle);
        codeInfo.put(2, number);
        codeInfo.put(3, codeInfoValueList);
        return codeInfo;
    }

    /**
     * Writes the format that parseCodeFileContent reads, appending one CRLF-terminated line at a
     * time. A style other than the three known ones writes an empty first line, which reads back
     * as NONE.
     */
    public File exportCodeInfo(EcuStyle ecuStyle, String sn, List<CodeInfoEntity> infoList) {
        if(Check.isEmpty(sn) || Check.isEmpty(infoList)) return null;

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String fileName = sn.replace("/", "_")+"_"+fmt.format(new Date())+".txt";
        File file = new File(codeInfoFolder, fileName);

        String ecuStyleText = ecuStyle == EcuStyle.Bosch ? "8" : ecuStyle == EcuStyle.DENSO ? "15" : ecuStyle == EcuStyle.Delphi ? "23" : "";
        FileUtils.writeText(file, ecuStyleText+"\r\n", true);

        int number = infoList.size();
        FileUtils.writeText(file, number+"\r\n", true);

        for(CodeInfoEntity info : infoList) {
            FileUtils.writeText(file, info.value+"\r\n", true);
        }

        return file;
    }


    /*************************** 【EOL编程日志】 ***************************/
    public File exportEolFlashLog(String sn, List<UpdateProgressInfoEntity> infoList) {
        // An entry with a positive position and total is written as "[position/total] - message",
        // for example "[3/10] - msg". Any other entry, or one whose formatting fails, falls
        // through to a line with only its message.
        if(Check.isEmpty(sn) || Check.isEmpty(infoList)) return null;

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String fileName = sn.replace("/", "_")+"_"+fmt.format(new Date())+".log";
        File file = new File(eolLogInfoFolder, fileName);

        for(UpdateProgressInfoEntity log : infoList) {
            try {
                if (0 < log.position && 0 < log.total) {
                    String pro = String.format("[%d/%d] - %s", log.position, log.total, log.message);
                    FileUtils.writeText(file, pro + "\r\n", true);
                    continue;
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            FileUtils.writeText(file, log.message+"\r\n", true);
        }

        return file;
    }





    /**
     * As a non-static inner class, each instance needs an enclosing ImportExportTools. Its type is
     * reported as "FileImportException".
     */
    public class ImportException extends BaseException {
        public ImportException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        @Override
        public ExceptionType getType() {
            return new ExceptionType("FileImportException");
        }
    }
}
