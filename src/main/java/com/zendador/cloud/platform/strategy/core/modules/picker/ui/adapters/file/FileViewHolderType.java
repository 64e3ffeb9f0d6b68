package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;

import java.io.File;

public class FileViewHolderType extends ClassViewHolderType<File> {
    public FileViewHolderType() {
        super(File.class, R.layout.item_flie_picker_file, FileViewHolder::new);
    }

    @Override
    public boolean isOfItem(Object item) {
        // A path that does not exist or is a directory is not a file here, even though it is a
        // File object.
        if (item instanceof File) {
            return ((File) item).isFile();
        }
        return super.isOfItem(item);
    }
}
