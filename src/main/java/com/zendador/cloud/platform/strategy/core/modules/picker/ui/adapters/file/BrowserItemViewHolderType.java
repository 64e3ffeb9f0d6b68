/*
 * Registers the browser's file rows with the shared adapter kit.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;

import java.io.File;

/**
 * Holder type of the file browser's rows (files).
 */
public class BrowserItemViewHolderType extends ClassViewHolderType<File> {
    public BrowserItemViewHolderType() {
        // Items of class File get the item_file_browser_file layout, and each holder is made
        // through the BrowserItemViewHolder constructor reference.
        super(File.class, R.layout.item_file_browser_file, BrowserItemViewHolder::new);
    }
}
