/*
 * Keeps voice files in a "voice" folder under app-specific external storage, or under internal
 * storage when external storage is missing. getVoiceDir creates the folder on demand, and
 * createFile and getMusics both go through it, so the folder exists after any of these calls.
 */
package com.welvivik.fax.station.modules.technicl.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 技术支持语音文件的本地缓存目录（通用文件读写见父类）
 */
public class FileUtils extends com.common.utils.FileUtils {

    /**
     * 语音缓存目录（应用私有外部存储下的 voice，没有外部存储时用内部存储）
     */
    public static File getVoiceDir(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // Always the same "voice" child of the chosen root, so every caller sees the same folder.
        File dir = new File(root, "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 缓存目录下名为 fileName 的文件（不创建文件本身）
     */
    public static File createFile(Context context, String fileName) {
        return new File(getVoiceDir(context), fileName);
    }

    /**
     * 已缓存的语音文件的绝对路径
     */
    public static List<String> getMusics(Context context) {
        List<String> musics = new ArrayList<>();
        File[] files = getVoiceDir(context).listFiles();
        // listFiles returns null if the folder cannot be read, and then the result is an empty
        // list.
        if (files != null) {
            for (File file : files) {
                // Skips subfolders and keeps only regular files.
                if (file.isFile()) {
                    musics.add(file.getAbsolutePath());
                }
            }
        }
        return musics;
    }
}
