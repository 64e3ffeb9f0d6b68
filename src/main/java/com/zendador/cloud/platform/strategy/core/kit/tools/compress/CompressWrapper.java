/*
 * Passes archive work to ZipUtils. extract unpacks a zip into a folder, and compressZipFile packs
 * files and folders into one zip. Any IOException reaches the caller unchanged.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.compress;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The archive operations that update and upload code use.
 */
public final class CompressWrapper {

    private CompressWrapper() {
    }

    public static void extract(String archivePath, String outputPath) throws IOException {
        ZipUtils.unzipFile(archivePath, outputPath);
    }

    public static void compressZipFile(List<File> files, File zipFile) throws IOException {
        ZipUtils.zipFiles(files, zipFile);
    }
}
