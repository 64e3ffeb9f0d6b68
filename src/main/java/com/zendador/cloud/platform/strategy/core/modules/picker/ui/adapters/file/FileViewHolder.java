package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import java.io.File;

public class FileViewHolder extends BaseViewHolder<File> {
    private Context context;
    private ImageView itemFileTypeImageView;
    private CheckBox itemFileChooseCheckBox;
    private TextView itemFileNameTextView;
    private TextView itemFileDetailTextView;

    public FileViewHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        this.itemFileTypeImageView = (ImageView) itemView.findViewById(R.id.item_file_type_imageView);
        this.itemFileChooseCheckBox = (CheckBox) itemView.findViewById(R.id.item_file_choose_checkBox);
        this.itemFileNameTextView = (TextView) itemView.findViewById(R.id.item_file_name_textView);
        this.itemFileDetailTextView = (TextView) itemView.findViewById(R.id.item_file_detail_textView);
    }

    @Override
    public void bind(File item) {
        this.itemFileNameTextView.setText(item.getName());
        // The size label is the localized prefix, a space, then the length formatted by
        // FileUtils.getReadableFileSize; a missing file reports length 0.
        this.itemFileDetailTextView.setText(context.getString(R.string.modules_file_picker_label_file_size) + " " + FileUtils.getReadableFileSize(item.length()));
        // Always visible here, so the adapter alone decides whether to hide it.
        this.itemFileChooseCheckBox.setVisibility(View.VISIBLE);
    }

    public void setData(int iconStyle) {
        updateIconStyle(iconStyle, this.itemFileTypeImageView);
    }

    public CheckBox getCheckBox() {
        return this.itemFileChooseCheckBox;
    }

    /**
     * Only styles 0, 1 and 2 change the background; any other value keeps the existing one.
     */
    private void updateIconStyle(int iconStyle, ImageView fileIconImageView) {
        switch (iconStyle) {
            case 0:
                fileIconImageView.setBackgroundResource(R.mipmap.filepicker_file_style_yellow);
                break;
            case 1:
                fileIconImageView.setBackgroundResource(R.mipmap.filepicker_file_style_blue);
                break;
            case 2:
                fileIconImageView.setBackgroundResource(R.mipmap.filepicker_file_style_green);
                break;
        }
    }
}
