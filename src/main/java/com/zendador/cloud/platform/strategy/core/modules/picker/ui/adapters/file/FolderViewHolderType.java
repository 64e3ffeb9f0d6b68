package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;

import java.io.File;

public class FolderViewHolderType extends ClassViewHolderType<File> {
    public FolderViewHolderType() {
        super(File.class, R.layout.item_flie_picker_folder, FolderViewHolder::new);
    }

    @Override
    public boolean isOfItem(Object item) {
        if (item instanceof File) {
            // A missing path fails isDirectory, so it is matched as neither a folder nor a file.
            return ((File) item).isDirectory();
        }
        return super.isOfItem(item);
    }
}
