package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BrowserItemViewHolder extends BaseViewHolder<File> {
    private Context context;
    private ImageView itemFileTypeImageView;
    private CheckBox itemFileChooseCheckBox;
    private TextView itemFileNameTextView;
    /**
     * Shows the formatted last-modified time.
     */
    private TextView item_file_detail_time;
    private TextView itemFileDetailTextView;
    private ImageButton itemShareImageButton;
    /**
     * Set through setData; while null, the share button does nothing.
     */
    private ExecuteConsumer<String> shareFileAction;

    public BrowserItemViewHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        this.itemFileTypeImageView = (ImageView) itemView.findViewById(R.id.item_file_type_imageView);
        this.itemFileChooseCheckBox = (CheckBox) itemView.findViewById(R.id.item_file_choose_checkBox);
        this.itemFileNameTextView = (TextView) itemView.findViewById(R.id.item_file_name_textView);
        this.itemFileDetailTextView = (TextView) itemView.findViewById(R.id.item_file_detail_textView);
        this.item_file_detail_time = (TextView) itemView.findViewById(R.id.item_file_detail_time);
        this.itemShareImageButton = (ImageButton) itemView.findViewById(R.id.item_share_imageButton);
    }

    @Override
    public void bind(File item) {
        // File.lastModified returns 0 for a missing or unreadable file, so such a row shows the
        // epoch instant in the local time zone.
        long createTime = item.lastModified();
        Date date = new Date(createTime);
        // A new formatter on each bind, with a 24-hour pattern in the default locale and time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        item_file_detail_time.setText(simpleDateFormat.format(date));

        this.itemFileNameTextView.setText(item.getName());
        this.itemFileDetailTextView.setText(context.getString(R.string.modules_file_picker_label_file_size) + " " + FileUtils.getReadableFileSize(item.length()));
        // Forced visible on every bind; the adapter then hides it when delete mode is off.
        this.itemFileChooseCheckBox.setVisibility(View.VISIBLE);

        // Captures this bind's item, so a recycled row shares the file it now shows. Any exception
        // from the action becomes an error toast.
        itemShareImageButton.setOnClickListener(v -> {
            if (null != this.shareFileAction) {
                try {
                    shareFileAction.accept(item.getAbsolutePath());
                } catch (Exception e) {
                    Context context = v.getContext();
                    Toaster.error(context, context.getString(R.string.file_browser_label_share_file_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The style and action come from the adapter on every bind, so a change to either shows up on
     * the next bind.
     */
    public void setData(int iconStyle, ExecuteConsumer<String> shareFileAction) {
        updateIconStyle(iconStyle, this.itemFileTypeImageView);
        this.shareFileAction = shareFileAction;
    }

    public CheckBox getCheckBox() {
        return this.itemFileChooseCheckBox;
    }

    /**
     * Styles other than 0, 1 and 2 keep whatever background the view already had, which may be
     * left over from a recycled row.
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
