/*
 * Meant to be handed to a sort; each comparison calls isDirectory on both files, which asks the
 * file system.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Folders before files, each by name ignoring case.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        // A folder "b" against a file "A.txt" returns -1, so the folder comes first whatever the
        // names. Two files "apple" and "Banana" compare by name ignoring case, giving a negative
        // result.
        if (first.isDirectory() != second.isDirectory()) {
            return first.isDirectory() ? -1 : 1;
        }
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
