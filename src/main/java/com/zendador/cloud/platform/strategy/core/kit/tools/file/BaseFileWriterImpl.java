/*
 * Appends text to a size-capped data file inside the configured folder. When the file reaches the
 * cap, its content is moved into a timestamped copy, and the oldest matching files are pruned.
 * Subclasses supply the suffix, a name pattern and new base names. obtainFiles filters the folder
 * by the suffix and pattern and sorts the result, and pruning, date listing and size totals all
 * build on that list. The shared state is the config plus either an explicit currentFile or a
 * remembered currentFileName that obtainFile resolves inside the folder. setConfig must run before
 * any other method, because nearly all of them read config.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseFileWriterImpl implements IFileWriter {

    /**
     * Set by setConfig; its folder path is what listing, lookup and writing use.
     */
    private WriterConfig config;

    /**
     * Explicit target set by configDataFile and cleared by createNewFile; when non-null it wins
     * over currentFileName.
     */
    private File currentFile;

    /**
     * Base name without suffix, generated on first write or by createNewFile and resolved through
     * obtainFile; configDataFile clears it.
     */
    private String currentFileName;

    public void setConfig(WriterConfig config) {
        this.config = config;
    }

    /**
     * Prunes old files first, then stores a folder path in shared preferences under the config's
     * folder key. It stores the configured path when that is non-empty. Otherwise it keeps an
     * already stored path untouched, or else stores a per-package folder, e.g. "<external
     * storage>/com.a/" when storage is mounted and "<cache dir>/com.a/" when not. The config
     * object itself is not changed.
     */
    public void initFileWriter(Context context) {

        this.checkFileSystem();

        String folderPath = config.getFolderPath();
        WriterConfig.ConfigPreferencesHelper helper = new WriterConfig.ConfigPreferencesHelper(context, config.getFolderKey());
        if (!TextUtils.isEmpty(folderPath)) {
            helper.saveFolderPath(folderPath);
            return;
        }

        String logFolderPath = helper.obtainFolderPath();
        if (!TextUtils.isEmpty(logFolderPath)) {
            return;
        }

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            folderPath = context.getCacheDir() + File.separator + context.getPackageName() + File.separator;
        } else {
            folderPath = Environment.getExternalStorageDirectory()
                    + File.separator
                    + context.getPackageName()
                    + File.separator;
        }
        helper.saveFolderPath(folderPath);
    }

    protected String nowDate() {
        return WriterConfig.DATE_FORMAT_DATE.format(new Date());
    }

    protected String nowTime() {
        return WriterConfig.DATE_FORMAT_TIME.format(new Date());
    }

    /**
     * Suffix appended to names by obtainFile and copyFile, and required at the end of a name for
     * obtainFiles to list it.
     */
    public abstract String getFileSuffix();

    /**
     * Pattern a whole file name must match, after both have parens and plus signs removed, for
     * obtainFiles to list it; null or empty skips the check.
     */
    public abstract String getFileRegexp();

    /**
     * Base name (no suffix) used when no file is set; writeFile calls it once and then remembers
     * the result.
     */
    public abstract String generateFileName();

    @Override
    public void checkFileSystem() {

        // Files come back sorted by path, so the first length minus limit entries are deleted and
        // the last ones are kept. For example, with 9 files and a limit of 7, indices 0 and 1 are
        // deleted. For names that start with a yyyy-MM-dd date, these are the oldest. Errors are
        // swallowed.
        synchronized (this) {
            File[] files = this.obtainFiles();
            try {
                int lsnod = config.getLargestSaveNumberOfDays();
                if (files != null && files.length > lsnod) {
                    for (int i = 0; i < files.length - lsnod; i++) {
                        this.deleteFile(files[i]);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public List<String> getFilesDate() {
        List<String> filesDates = new ArrayList<>();
        try {
            File[] files = this.obtainFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String fileName = file.getName();
                    // Takes the name up to its first dot, e.g. "log.txt" gives "log". A name with
                    // no dot makes substring throw, and the outer catch then returns only the
                    // dates added so far.
                    String date = fileName.substring(0, fileName.indexOf("."));
                    filesDates.add(date);
                }
            }
        } catch (Exception ex) {
        }
        return filesDates;
    }

    @Override
    public File[] obtainFiles() {
        try {
            String filePath = config.getFolderPath();
            File dir = new File(filePath);
            // A missing folder returns an empty array. A null folder path makes new File throw,
            // which is caught below with the same result.
            if (dir.isDirectory() && dir.exists()) {
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        try {
                            String regexp = BaseFileWriterImpl.this.getFileRegexp();
                            String suffix = BaseFileWriterImpl.this.getFileSuffix();
                            boolean acceptFlag = true;
                            if (regexp != null && regexp.length() > 0) {
                                // The strip happens on both sides, so a file named "a(1).log" is
                                // tested as "a1.log".
                                Pattern pattern = Pattern.compile(removeSpecialChar(regexp));
                                Matcher matcher = pattern.matcher(removeSpecialChar(pathname.getName()));
                                acceptFlag = matcher.matches();
                            }
                            // With no suffix configured every file is accepted, even one the
                            // pattern rejected; an exception inside the filter rejects the file.
                            if (suffix != null && suffix.length() > 0) {
                                return pathname.getName().endsWith(suffix) && acceptFlag;
                            } else {
                                return true;
                            }
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });
                // Sorting by path gives the order checkFileSystem relies on. A null result from
                // listFiles makes sort throw, which falls through to the empty array.
                Arrays.sort(files);
                return files;
            }
        } catch (Exception ex) {
        }
        return new File[]{};
    }

    /**
     * Null input gives an empty string.
     */
    public static String removeSpecialChar(String str) {
        if (str != null) {
            return str
                    .replace("(", "")
                    .replace(")", "")
                    .replace("+", "");
        }
        return "";
    }

    @Override
    public File obtainFile(String fileDate) {
        if (fileDate != null && fileDate.length() > 0) {
            String filePath = config.getFolderPath();
            File file = new File(filePath, fileDate + getFileSuffix());
            try {
                synchronized (file) {

                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    if (!file.exists()) {
                        file.createNewFile();
                    }
                }
            } catch (Exception ex) {
            }
            return file;
        }
        return null;
    }

    @Override
    public void writeFile(String sb) {
        synchronized (this) {
            File dir;
            if (currentFile != null) {
                dir = currentFile.getParentFile();
            } else {
                String folderPath = config.getFolderPath();
                if (TextUtils.isEmpty(folderPath)) {
                    return;
                }
                dir = new File(folderPath);
            }
            if (!dir.exists()) {
                // mkdir makes only the last folder level; obtainFile later uses mkdirs for the
                // generated-name path.
                dir.mkdir();
            }

            BufferedWriter out = null;
            FileWriter writer;
            try {
                File file = currentFile;
                if (file == null) {
                    if (currentFileName == null || currentFileName.length() == 0) {
                        currentFileName = generateFileName();
                    }
                    file = obtainFile(currentFileName);
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Once the file is full, its content is moved to a backup copy and writing starts over
                if (file.length() >= config.getSingleMaxSize()) {
                    File newFile = copyFile(file.getAbsolutePath());
                    if (newFile != null) {
                        file = new File(file.getAbsolutePath());
                    }
                }

                // true opens the file in append mode, so earlier lines are kept.
                writer = new FileWriter(file, true);
                out = new BufferedWriter(writer);
                out.write(sb);
                out.newLine();
                out.flush();
            } catch (Exception ex) {
                Log.v(TAG, ex.toString());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        Log.v(TAG, ex.toString());
                    }
                }
            }
        }
    }

    @Override
    public void writeFile(WriteAction action) {
        if (action == null) return;

        synchronized (this) {
            File dir;
            if (currentFile != null) {
                dir = currentFile.getParentFile();
            } else {
                String folderPath = config.getFolderPath();
                if (TextUtils.isEmpty(folderPath)) {
                    return;
                }
                dir = new File(folderPath);
            }
            if (!dir.exists()) {
                dir.mkdir();
            }

            BufferedWriter out = null;
            FileWriter writer;
            try {
                File file = currentFile;
                if (file == null) {
                    if (currentFileName == null || currentFileName.length() == 0) {
                        currentFileName = generateFileName();
                    }
                    file = obtainFile(currentFileName);
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Once the file is full, its content is moved to a backup copy and writing starts over
                if (file.length() >= config.getSingleMaxSize()) {
                    File newFile = copyFile(file.getAbsolutePath());
                    if (newFile != null) {
                        file = new File(file.getAbsolutePath());
                    }
                }

                writer = new FileWriter(file, true);
                out = new BufferedWriter(writer);
                action.writer(out);
                out.flush();
            } catch (Exception ex) {
                Log.v(TAG, ex.toString());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        Log.v(TAG, ex.toString());
                    }
                }
            }
        }
    }

    @Override
    public File copyFile(String oldPathFile) {
        synchronized (this) {
            File file = new File(oldPathFile);
            File newFile = new File(file.getParent(), file.getName() + "_" + nowTime() + getFileSuffix());
            try {
                try (FileInputStream fi = new FileInputStream(file);
                     BufferedInputStream inBuff = new BufferedInputStream(fi);
                     FileOutputStream fo = new FileOutputStream(newFile);
                     BufferedOutputStream outBuff = new BufferedOutputStream(fo)) {
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = inBuff.read(b)) != -1) {
                        outBuff.write(b, 0, len);
                    }
                    outBuff.flush();
                }

                // Emptying happens only after the copy has been flushed and its streams closed, so
                // the content is never lost before it exists in the copy.
                file.delete();
                file.createNewFile();
                return newFile;
            } catch (Exception ex) {
                Log.v(TAG, ex.toString());
            }
            return null;
        }
    }

    @Override
    public void configDataFile(String filePath) {
        currentFileName = null;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.currentFile = file;
    }

    @Override
    public File createNewFile() {
        this.currentFile = null;
        String filename = generateFileName();
        currentFileName = filename;
        File file = obtainFile(currentFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public void deleteFile(File file) {
        // Only existing regular files are deleted; null and folders are ignored.
        if (file != null && file.isFile() && file.exists()) {
            file.delete();
        }
    }

    @Override
    public long getTotalSize() {
        long totalSize = 0;
        try {
            File[] files = obtainFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null && file.isFile() && file.exists()) {
                        totalSize += file.length();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return totalSize;
    }

    @Override
    public long getCurrentFileSize() {
        File file = currentFile != null ? currentFile : obtainFile(currentFileName);
        if (file != null && file.isFile() && file.exists()) {
            return file.length();
        }
        return -1;
    }

}
