package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File extensions and their MIME types, for opening a picked file with another app.
 */
public final class MimeTypes {

    // Types the app's own files use, in case the platform table lacks them.
    private static final Map<String, String> KNOWN = new HashMap<>();

    static {
        KNOWN.put("csv", "text/csv");
        KNOWN.put("txt", "text/plain");
        KNOWN.put("log", "text/plain");
        KNOWN.put("ini", "text/plain");
        KNOWN.put("json", "application/json");
        KNOWN.put("xml", "text/xml");
        KNOWN.put("pdf", "application/pdf");
        KNOWN.put("zip", "application/zip");
        KNOWN.put("xls", "application/vnd.ms-excel");
        KNOWN.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        KNOWN.put("doc", "application/msword");
        KNOWN.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        KNOWN.put("png", "image/png");
        KNOWN.put("jpg", "image/jpeg");
        KNOWN.put("jpeg", "image/jpeg");
        KNOWN.put("gif", "image/gif");
        KNOWN.put("bmp", "image/bmp");
        KNOWN.put("mp3", "audio/mpeg");
        KNOWN.put("mp4", "video/mp4");
        KNOWN.put("apk", "application/vnd.android.package-archive");
    }

    private MimeTypes() {
    }

    /**
     * The extension after the last dot of the name (of the last path segment), without the dot;
     * "" when there is none. "a/b.tar.ZIP" gives "ZIP".
     */
    public static String getExtension(String uri) {
        if (uri == null) {
            return "";
        }
        int slash = Math.max(uri.lastIndexOf('/'), uri.lastIndexOf('\\'));
        int dot = uri.lastIndexOf('.');
        if (dot <= slash || dot == uri.length() - 1) {
            return "";
        }
        return uri.substring(dot + 1);
    }

    /**
     * The MIME type by the file's extension, or null when it is not known.
     */
    public static String getMimeType(File file) {
        if (file == null) {
            return null;
        }
        String ext = getExtension(file.getName()).toLowerCase(Locale.ROOT);
        if (ext.isEmpty()) {
            return null;
        }
        String mime = KNOWN.get(ext);
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mime;
    }
}
