/*
 * java.io.FileFilter that rejects null or missing files, passes directories whenever
 * isAcceptDirectory is true, and otherwise defers to FileUtils.isRuleFile with the configured type
 * list. The one-argument constructor accepts directories, and the two-argument form lets listings
 * keep only matching files.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.filter;

import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import java.io.File;

public class FileFilter implements java.io.FileFilter {
    private boolean isAcceptDirectory;
    private String[] types;

    public FileFilter(String[] types) {
        this.types = types;
        this.isAcceptDirectory = true;
    }

    public FileFilter(String[] types, boolean isAcceptDirectory) {
        this.types = types;
        this.isAcceptDirectory = isAcceptDirectory;
    }

    @Override
    public boolean accept(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // With directory acceptance on, a directory passes without any type check.
        if (isAcceptDirectory && file.isDirectory()) {
            return true;
        }
        return FileUtils.isRuleFile(file, types);
    }
}
