/*
 * Whole-file text helpers built on FileReader and FileWriter, which use the platform default
 * charset, plus a recursive delete of a directory's contents.
 */
package com.common.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件工具类
 */

public class FileUtils {
    /** 写字符串到文件 */
    public static void writeAllText(File file, String content) {
        FileWriter fr = null;
        try {
            // FileWriter truncates an existing file; I/O errors are swallowed, so the method
            // returns normally either way.
            fr = new FileWriter(file);
            fr.write(content);
            fr.flush();

        } catch (IOException e) {
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** 读取文件文本 */
    public static String readAllText(File file) {
        // A missing path or a directory gives "", while an I/O error gives null.
        if (!file.isFile()) {
            return "";
        }

        char[] data = new char[1024];
        StringBuilder sb = new StringBuilder();
        FileReader fr = null;
        try {
            fr = new FileReader(file);
            // Reads in 1024-char chunks for as long as ready() reports buffered data.
            while (fr.ready()) {
                sb.append(data, 0, fr.read(data));
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 删除指定目录下的所有文件
     * @param dir
     */
    public static void deleteAllChildFiles(File dir) {
        if (dir == null) return;
        if (!dir.exists()) return;

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Recursing first empties the subdirectory, since File.delete fails on a
                    // non-empty directory; dir itself is kept.
                    deleteAllChildFiles(file);
                    file.delete();
                } else {
                    file.delete();
                }
            }
        }
    }
}
