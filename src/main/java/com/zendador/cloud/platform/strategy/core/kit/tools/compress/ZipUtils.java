/*
 * Packs files into a zip by walking folders recursively, and unpacks a zip one entry at a time.
 * Both directions move bytes through copy, which uses an 8 KiB buffer. zipFiles names each
 * top-level entry after its source file and names each child by appending "/" and the child's
 * name, so a folder keeps its tree inside the archive. unzipFile resolves each entry against the
 * target folder and checks the entry's canonical path before it writes anything.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips files and folders, and unzips archives.
 */
public final class ZipUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    private ZipUtils() {
    }

    /**
     * Writes the files (folders with their content) into one zip file, each under its own name.
     */
    public static void zipFiles(List<File> srcFiles, File zipFile) throws IOException {
        // The zip's own folder is made first, because FileOutputStream fails when that folder is
        // missing.
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (File file : srcFiles) {
                // Null and missing files are skipped without error, so an empty list still gives a
                // valid, empty zip.
                if (file != null && file.exists()) {
                    zipFile(file, file.getName(), out);
                }
            }
        }
    }

    private static void zipFile(File file, String entryName, ZipOutputStream out) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // A folder gets its own entry ending in "/", which keeps empty folders in the archive.
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            // listFiles returns null when the folder cannot be read; in that case only the folder
            // entry is written.
            if (children != null) {
                for (File child : children) {
                    zipFile(child, entryName + "/" + child.getName(), out);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            // The entry stays open while its bytes are copied. closeEntry then finishes it before
            // the next putNextEntry.
            copy(in, out);
        }
        out.closeEntry();
    }

    /**
     * Unpacks the archive into the folder, which is made when missing. Entries that would leave
     * the folder are refused.
     */
    public static void unzipFile(String zipFilePath, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing separator keeps a sibling folder such as out2 from passing the prefix check
        // for the folder out.
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFilePath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named ../x ends outside root
                // and stops the whole unpack with an IOException. Files written before that entry
                // stay on disk.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry is outside of the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // Parent folders are made for each file, because an archive need not list folder
                // entries before the files inside them.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int length;
        // read returns -1 at the end of the stream, and only the bytes actually read are written.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
