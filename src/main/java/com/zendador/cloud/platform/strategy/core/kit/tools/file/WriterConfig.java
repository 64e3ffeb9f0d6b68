/*
 * Holds immutable writer settings that can be built only through Builder. It also has a helper
 * that keeps one folder path in a private shared-preferences file.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class WriterConfig {

    /**
     * Shared formats: yyyy-MM-dd for dates, and HH-mm-ss for the time suffix of rotated copies,
     * e.g. 14:05:09 becomes "14-05-09", with no colons in file names.
     */
    protected static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    protected static final SimpleDateFormat DATE_FORMAT_TIME = new SimpleDateFormat("HH-mm-ss");

    private long mTotalMaxSize;
    /**
     * Byte length at which writeFile moves the content into a copy and empties the file.
     */
    private long mSingleMaxSize;
    /**
     * Preference key for the stored folder path; null or empty falls back to the helper's default
     * key.
     */
    private String mFolderKey;
    /**
     * Folder used for listing and writing; when it is empty and no explicit file is set, writeFile
     * does nothing.
     */
    private String mFolderPath;
    /**
     * Number of matching files checkFileSystem keeps; it counts files, not calendar days.
     */
    private int mLargestSaveNumberOfDays;

    private WriterConfig(Builder builder) {
        this.mTotalMaxSize = builder.totalMaxSize;
        this.mSingleMaxSize = builder.singleMaxSize;
        this.mFolderKey = builder.folderKey;
        this.mFolderPath = builder.folderPath;
        this.mLargestSaveNumberOfDays = builder.largestSaveNumberOfDays;
    }

    public long getTotalMaxSize() {
        return mTotalMaxSize;
    }

    public long getSingleMaxSize() {
        return mSingleMaxSize;
    }

    public String getFolderKey() {
        return mFolderKey;
    }

    public String getFolderPath() {
        return mFolderPath;
    }

    public int getLargestSaveNumberOfDays() {
        return mLargestSaveNumberOfDays;
    }

    public static final class Builder {
        /**
         * 5242880 is 5 × 1024 × 1024 bytes and 2097152 is 2 × 1024 × 1024.
         */
        private long totalMaxSize = 5242880L;
        private long singleMaxSize = 2097152L;
        private String folderKey;
        private String folderPath;
        /**
         * Default count of kept files.
         */
        private int largestSaveNumberOfDays = 7;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setTotalMaxSize(long val) {
            this.totalMaxSize = val;
            return this;
        }

        public Builder setSingleMaxSize(long val) {
            this.singleMaxSize = val;
            return this;
        }

        public Builder setFolderKey(String val) {
            this.folderKey = val;
            return this;
        }

        public Builder setFolderPath(String val) {
            this.folderPath = val;
            return this;
        }

        public Builder setLargestSaveNumberOfDays(int val) {
            this.largestSaveNumberOfDays = val;
            return this;
        }

        public WriterConfig build() {
            return new WriterConfig(this);
        }
    }

    /**
     * Reads and writes one string, the folder path, under a single key in "collector-config.pref".
     */
    protected static class ConfigPreferencesHelper {

        private static final String DEFAULT_KEY = "KEY_COLLECTOR_FOLDER";

        private SharedPreferences mSharedPreferences;

        private String key = DEFAULT_KEY;

        public ConfigPreferencesHelper(Context context) {
            this.mSharedPreferences =
                    context.getSharedPreferences("collector-config.pref", Context.MODE_PRIVATE);
        }

        public ConfigPreferencesHelper(Context context, String key) {
            this(context);
            // A null or empty key means every writer without a key shares the default entry.
            this.key = TextUtils.isEmpty(key) ? DEFAULT_KEY : key;
        }

        private void putString(String key, String value) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the path is stored before initFileWriter returns.
            editor.commit();
        }

        private String getString(String key) {
            // Returns null when nothing is stored, which initFileWriter treats as empty.
            final String empty = null;
            return mSharedPreferences.getString(key, empty);
        }

        public void saveFolderPath(String logFolderPath) {
            putString(key, logFolderPath);
        }

        public String obtainFolderPath() {
            return getString(key);
        }

    }

}
