package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;

import java.io.File;

public class FolderViewHolder extends BaseViewHolder<File> {
    private Context context;
    private ImageView itemFolderTypeImageView;
    private TextView itemFolderNameTextView;
    private TextView itemFolderDetailTextView;

    public FolderViewHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        this.itemFolderTypeImageView = (ImageView) itemView.findViewById(R.id.item_folder_type_imageView);
        this.itemFolderNameTextView = (TextView) itemView.findViewById(R.id.item_folder_name_textView);
        this.itemFolderDetailTextView = (TextView) itemView.findViewById(R.id.item_folder_detail_textView);
    }

    @Override
    public void bind(File item) {
        this.itemFolderNameTextView.setText(item.getName());
    }

    public void setData(int iconStyle, File item, FileFilter fileFilter) {
        updateFolderIconStyle(iconStyle, this.itemFolderTypeImageView);
        // A null result is shown as 0 entries; File.listFiles returns null when the path is not a
        // directory or cannot be read.
        File[] files = item.listFiles(fileFilter);
        if (null == files) {
            this.itemFolderDetailTextView.setText("0 " + context.getString(R.string.modules_file_picker_label_list_item));
        } else {
            // Counts only the entries the filter accepts, so with a filter that keeps just three
            // of ten children the label reads "3" before the item word.
            this.itemFolderDetailTextView.setText(files.length + " " + context.getString(R.string.modules_file_picker_label_list_item));
        }
    }

    /**
     * Styles other than 0, 1 and 2 keep whatever background is already set.
     */
    private void updateFolderIconStyle(int iconStyle, ImageView folderIconImageView) {
        switch (iconStyle) {
            case 0:
                folderIconImageView.setBackgroundResource(R.mipmap.filepicker_folder_style_yellow);
                break;
            case 1:
                folderIconImageView.setBackgroundResource(R.mipmap.filepicker_folder_style_blue);
                break;
            case 2:
                folderIconImageView.setBackgroundResource(R.mipmap.filepicker_folder_style_green);
                break;
        }
    }
}
