package com.miriza.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log helper: writes to logcat and, while sIsSaveLog is on, appends each line to a log file.
 */
public class LogUtils {

    public static boolean sIsSaveLog = false;
    /** Where init points the log file; until then the "log" folder of external storage. */
    private static File sLogDir;
    private static String sLogName = "log";

    private LogUtils() {
    }

    /** Saves every line from now on under the app's files, in dirName, as fileName_day.txt. */
    public static void init(Context context, String dirName, String fileName) {
        sLogDir = new File(context.getFilesDir(), dirName);
        sLogName = fileName;
        sIsSaveLog = true;
    }

    /** Appends one text to files/log/name.txt, whether or not lines are being saved. */
    public static synchronized void saveSingleLog(Context context, String name, String content) {
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, name + ".txt"), true)) {
            writer.write(time + " " + content + "\n");
        } catch (Exception ignored) {
            // the log file is a convenience
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        save("I", tag, msg, null);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        save("D", tag, msg, null);
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
        save("V", tag, msg, null);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        save("E", tag, msg, null);
    }

    public static void loge(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
        save("E", tag, msg, e);
    }

    /** "[thread] Class.method(line) " of the caller. */
    public static String getThreadName() {
        StackTraceElement caller = caller();
        String where = caller == null ? "" : simpleName(caller.getClassName()) + "." + caller.getMethodName()
                + "(" + caller.getLineNumber() + ") ";
        return "[" + Thread.currentThread().getName() + "] " + where;
    }

    /** "Class.method " of the caller. */
    public static String getFunctionName() {
        StackTraceElement caller = caller();
        return caller == null ? "" : simpleName(caller.getClassName()) + "." + caller.getMethodName() + " ";
    }

    private static StackTraceElement caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                return element;
            }
        }
        return null;
    }

    private static String simpleName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private static synchronized void save(String level, String tag, String msg, Throwable e) {
        if (!sIsSaveLog) {
            return;
        }
        File dir = sLogDir != null ? sLogDir : new File(Environment.getExternalStorageDirectory(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, sLogName + "_" + day + ".txt"), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            if (e != null) {
                writer.write(Log.getStackTraceString(e) + "\n");
            }
        } catch (Exception ignored) {
            // the log file is a convenience; logcat still has the line
        }
    }
}
