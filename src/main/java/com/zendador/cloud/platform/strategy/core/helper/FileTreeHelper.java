/*
 * Resolves the app's working folders under a root folder that init sets, creating them on demand.
 * getInnerDir maps each InnerDir to an override registered through setInnerDir, or else to a
 * subfolder of the root named by the enum. The data and download getters build on it, fall back to
 * the public Downloads folder when it yields null, and may append one more subfolder.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileTreeHelper {

    public static final String TAG = "FileTreeHelper";
    private static FileTreeHelper INSTANCE;

    public static FileTreeHelper getInstance(){
        if (INSTANCE == null) {
            synchronized (FileTreeHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FileTreeHelper();
                }
            }
        }
        return INSTANCE;
    }

    private FileTreeHelper(){}

    /**
     * rootDir stays unset if the folder is missing and cannot be created, so later getInnerDir
     * calls log an error and return null.
     */
    public void init(File rootDir){
        if (!rootDir.exists()) {
            if (rootDir.mkdirs()) {
                this.rootDir = rootDir;
            } else {
                Log.e(TAG, "Cannot create the rootDir(" + rootDir.getPath() + ")");
            }
        } else {
            this.rootDir = rootDir;
        }
    }

    public String getFileName(String url) {
        return CommonUtils.get().getFileNameFromUrl(url, true);
    }

    public File getDownloadDir(){
        return getDownloadDir("");
    }

    /**
     * With a type path, the base comes from a recursive call with no path, so "logs" gives
     * <download dir>/logs. mkdir creates only the last level, and its result does not change what
     * is returned.
     */
    public File getDownloadDir(String downloadTypePath){
        File downloadDir = getInnerDir(InnerDir.DOWNLOAD);
        if (downloadDir == null) {
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        if (!TextUtils.isEmpty(downloadTypePath)) {
            downloadDir = new File(getDownloadDir().getAbsolutePath() + "/"  + downloadTypePath);
        }
        if (!downloadDir.exists()) {
            downloadDir.mkdir();

        }
        return downloadDir;
    }

    public File getDataDir(){
        return getDataDir("");
    }

    /**
     * Same steps as getDownloadDir but under the DATA folder. With no root set it also falls back
     * to the public Downloads folder, so data and downloads then share one folder.
     */
    public File getDataDir(String dataTypePath){
        File dataDir = getInnerDir(InnerDir.DATA);
        if (dataDir == null) {
            dataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        if (!TextUtils.isEmpty(dataTypePath)) {
            dataDir = new File(dataDir.getAbsolutePath() + "/"  + dataTypePath);
        }
        if (!dataDir.exists()) {
            dataDir.mkdir();
        }
        return dataDir;
    }

    public File getRootDir() {
        return rootDir;
    }

    /**
     * An override from setInnerDir wins and is returned with no existence check. Otherwise the
     * subfolder is checked, and created if needed, on every call, because the result is not stored
     * in fileMap.
     */
    public File getInnerDir(InnerDir type) {
        if (rootDir == null) {
            Log.e(TAG, "The rootDir is not set");
            return null;
        }

        File dir = fileMap.get(type);
        if (dir != null) {
            return dir;
        }

        dir = new File(rootDir, type.getDirName());
        if (dir.exists()) {
            return dir;
        }

        if (dir.mkdirs()) {
            return dir;
        }

        Log.e(TAG, "Cannot create the dir(" + dir.getPath() + ")");
        return null;
    }

    public void setInnerDir(InnerDir type, File dir) {
        fileMap.put(type, dir);
    }

    public enum InnerDir {
        CAR_BOX("CarBox"),
        DATA("data"),
        DOWNLOAD("Download"),
        ;

        private String dirName;

        private InnerDir(String dirName) {
            this.dirName = dirName;
        }

        public String getDirName() {
            return dirName;
        }
    }

    /**
     * Null until init succeeds; getInnerDir refuses to resolve anything while it is null.
     */
    private File rootDir;
    /**
     * Holds only the folders passed to setInnerDir.
     */
    private Map<InnerDir, File> fileMap = new HashMap<>();
}
