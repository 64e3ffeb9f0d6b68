/*
 * Registers the picker's home-page rows with the shared adapter kit.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;

/**
 * Holder type of the file picker's home page rows (start folders).
 */
public class HomePageViewHolderType extends ClassViewHolderType<HomePageItemEntity> {
    public HomePageViewHolderType() {
        // Items of class HomePageItemEntity get the item_file_picker_home_page layout, and each
        // holder is made through the HomePageViewHolder constructor reference.
        super(HomePageItemEntity.class, R.layout.item_file_picker_home_page, HomePageViewHolder::new);
    }
}
