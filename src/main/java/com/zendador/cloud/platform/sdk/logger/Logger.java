/*
 * Formats each line (printf arguments, optional stack trace) and hands it to every registered
 * adapter that accepts its priority and tag. A one-shot tag set on a thread labels only that
 * thread's next line and is spent even if no adapter prints; otherwise the default tag is used.
 * The adapter list is shared by all threads behind its own lock.
 */
package com.zendador.cloud.platform.sdk.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Log facade: each line goes to every added LogAdapter. tag() sets the tag of the next line only.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "ZendaDor";

    private static final List<LogAdapter> ADAPTERS = new ArrayList<>();
    private static final ThreadLocal<String> ONCE_TAG = new ThreadLocal<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        synchronized (ADAPTERS) {
            ADAPTERS.add(adapter);
        }
    }

    public static void clearLogAdapters() {
        synchronized (ADAPTERS) {
            ADAPTERS.clear();
        }
    }

    public static void tag(String tag) {
        ONCE_TAG.set(tag);
    }

    public static void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    public static void d(Object object) {
        log(Log.DEBUG, null, String.valueOf(object));
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, throwable, null);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    /**
     * Prints the JSON indented; text that is not JSON is logged as an error.
     */
    public static void json(String json) {
        try {
            String text = json == null ? "" : json.trim();
            // Only the first character after trimming picks the parser; a parse error reaches the
            // catch and is logged with its stack trace.
            if (text.startsWith("{")) {
                d(new JSONObject(text).toString(2));
            } else if (text.startsWith("[")) {
                d(new JSONArray(text).toString(2));
            } else {
                e("Invalid Json: " + json);
            }
        } catch (Exception e) {
            e(e, "Invalid Json: " + json);
        }
    }

    private static void log(int priority, Throwable throwable, String message, Object... args) {
        String tag = ONCE_TAG.get();
        // Cleared before formatting, so the tag is spent on this line even if String.format
        // throws.
        ONCE_TAG.remove();
        if (tag == null) tag = DEFAULT_TAG;
        // Arguments are applied only when given: e("50%") prints as is, while e("%d items", 3)
        // gives "3 items".
        String text = message == null ? "" : (args == null || args.length == 0 ? message : String.format(message, args));
        if (throwable != null) {
            // With no message only the stack trace is logged; otherwise the trace follows the
            // message on a new line.
            text = text.isEmpty() ? Log.getStackTraceString(throwable) : text + "\n" + Log.getStackTraceString(throwable);
        }
        // Add and clear on other threads wait until every adapter has handled the line.
        synchronized (ADAPTERS) {
            for (LogAdapter adapter : ADAPTERS) {
                if (adapter.isLoggable(priority, tag)) {
                    adapter.log(priority, tag, text);
                }
            }
        }
    }
}
