/*
 * Immutable log writer settings, built through ConfigBuilder with defaults of 2 MiB per day file
 * and seven days kept. A directly set folder path wins; otherwise the path is looked up by folder
 * key in a process-wide map, which ConfigPreferencesHelper fills when it saves a path or reads one
 * back from the private preferences. Until that helper has run for the key in this process,
 * getLogFolderPath returns null for a config without its own path.
 */
package com.zendador.cloud.platform.sdk.logger.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a LogWriter. Without a folder path, the one chosen at initialisation and kept under
 * the folder key is used.
 */
public class WriterConfig {

    /**
     * The day pattern matches the yyyy-MM-dd part of the day file names; the second adds the time
     * to the millisecond.
     */
    static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Normalised folder key to path; locked on itself because the helper writes it and the getters
     * read it.
     */
    private static final Map<String, String> FOLDER_PATHS = new HashMap<>();

    private final String logFolderKey;
    private final String logFolderPath;
    private final long logMaxSize;
    private final int logLargestSaveNumberOfDays;
    private final boolean allowConsoleLog;

    private WriterConfig(ConfigBuilder builder) {
        this.logFolderKey = builder.logFolderKey;
        this.logFolderPath = builder.logFolderPath;
        this.logMaxSize = builder.logMaxSize;
        this.logLargestSaveNumberOfDays = builder.logLargestSaveNumberOfDays;
        this.allowConsoleLog = builder.allowConsoleLog;
    }

    public String getLogFolderKey() {
        return logFolderKey;
    }

    public String getLogFolderPath() {
        // An empty string counts as unset and falls through to the key lookup.
        if (!TextUtils.isEmpty(logFolderPath)) return logFolderPath;
        synchronized (FOLDER_PATHS) {
            // keyOf turns a null or empty key into the default key, so every config built with
            // newBuilder() reads the same entry as a helper created with a null key.
            return FOLDER_PATHS.get(ConfigPreferencesHelper.keyOf(logFolderKey));
        }
    }

    /**
     * A day's file larger than this is cut to its newer half.
     */
    public long getLogMaxSize() {
        return logMaxSize;
    }

    /**
     * How many day files are kept.
     */
    public int getLogLargestSaveNumberOfDays() {
        return logLargestSaveNumberOfDays;
    }

    public boolean isAllowConsoleLog() {
        return allowConsoleLog;
    }

    public static final class ConfigBuilder {
        private String logFolderKey;
        private String logFolderPath;
        /**
         * 2 * 1024 * 1024 = 2,097,152 bytes.
         */
        private long logMaxSize = 2L * 1024 * 1024;
        private int logLargestSaveNumberOfDays = 7;
        private boolean allowConsoleLog;

        private ConfigBuilder(String logFolderKey) {
            this.logFolderKey = logFolderKey;
        }

        public static ConfigBuilder newBuilder() {
            return new ConfigBuilder(null);
        }

        public static ConfigBuilder newBuilder(String logFolderKey) {
            return new ConfigBuilder(logFolderKey);
        }

        public ConfigBuilder setLogFolderPath(String logFolderPath) {
            this.logFolderPath = logFolderPath;
            return this;
        }

        public ConfigBuilder setLogMaxSize(long logMaxSize) {
            this.logMaxSize = logMaxSize;
            return this;
        }

        public ConfigBuilder setLogLargestSaveNumberOfDays(int days) {
            this.logLargestSaveNumberOfDays = days;
            return this;
        }

        public ConfigBuilder setAllowConsoleLog(boolean allowConsoleLog) {
            this.allowConsoleLog = allowConsoleLog;
            return this;
        }

        public WriterConfig createConfig() {
            return new WriterConfig(this);
        }
    }

    /**
     * Keeps the log folder path in the private "logger-config.pref" preferences, one entry per
     * folder key.
     */
    static class ConfigPreferencesHelper {

        private static final String DEFAULT_KEY = "KEY_LOGGER_FOLDER";

        private final SharedPreferences mSharedPreferences;
        private final String key;

        ConfigPreferencesHelper(Context context, String key) {
            this.mSharedPreferences = context.getSharedPreferences("logger-config.pref", Context.MODE_PRIVATE);
            // Normalised once with the same keyOf that getLogFolderPath uses, so both sides agree
            // on the entry.
            this.key = keyOf(key);
        }

        static String keyOf(String key) {
            return TextUtils.isEmpty(key) ? DEFAULT_KEY : key;
        }

        void saveLogFolderPath(String logFolderPath) {
            // commit writes to disk synchronously, so the path is stored before the map is
            // updated.
            mSharedPreferences.edit().putString(key, logFolderPath).commit();
            synchronized (FOLDER_PATHS) {
                FOLDER_PATHS.put(key, logFolderPath);
            }
        }

        String obtainLogFolderPath() {
            // A stored path also fills the map, which is how a path saved in an earlier run
            // reaches getLogFolderPath; when none is stored the map is left as it is.
            String path = mSharedPreferences.getString(key, null);
            if (path != null) {
                synchronized (FOLDER_PATHS) {
                    FOLDER_PATHS.put(key, path);
                }
            }
            return path;
        }
    }
}
