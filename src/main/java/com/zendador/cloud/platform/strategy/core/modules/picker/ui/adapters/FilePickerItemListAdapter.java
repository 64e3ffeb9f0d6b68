package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters;

import android.view.View;
import android.widget.CheckBox;

import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.FileViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.FileViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.FolderViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.FolderViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.HomePageViewHolderType;

import java.io.File;
import java.util.List;

public class FilePickerItemListAdapter extends SimpleListAdapter<Object> {

    private int iconStyle = 0;
    private boolean multiMode;
    private FileFilter fileFilter;
    /**
     * One slot per list entry, indexed directly by adapter position because this adapter never
     * filters; null means unchecked.
     */
    private Boolean[] checkedFlags;
    private OnItemClickListener onItemClickListener;

    public FilePickerItemListAdapter() {
        super(new ViewHolderType[]{
                new HomePageViewHolderType(),
                new FolderViewHolderType(),
                new FileViewHolderType(),
        });
    }

    @Override
    public void set(List<Object> source) {
        int flagsLength = 0;
        if (source != null) {
            flagsLength = source.size();
        }
        // A new array on each set, so checks never carry over to another folder's listing.
        this.checkedFlags = new Boolean[flagsLength];
        super.set(source);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The row and its checkbox report the same position, so the listener cannot tell which was
        // tapped.
        holder.itemView.setOnClickListener(v -> this.onItemClickListener.click(position));

        CheckBox checkBox = null;
        if (holder instanceof FolderViewHolder) {
            // The item is fetched again so the folder holder can count its children with the
            // current fileFilter.
            File data = (File) get(position);
            FolderViewHolder folderHolder = ((FolderViewHolder) holder);
            folderHolder.setData(iconStyle, data, fileFilter);
        } else if (holder instanceof FileViewHolder) {
            final FileViewHolder fileHolder = ((FileViewHolder) holder);
            fileHolder.setData(iconStyle);
            checkBox = fileHolder.getCheckBox();
        }

        if (null != checkBox) {
            // Only hides it; FileViewHolder.bind makes the checkbox visible on every bind.
            if (!multiMode) {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnClickListener((v) -> {
                this.onItemClickListener.click(position);
            });
            // Cleared before setChecked so that a recycled row's old listener does not overwrite
            // this position's flag.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(this.checkedFlags[position] == Boolean.TRUE);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                this.checkedFlags[position] = isChecked;
            });
        }
    }

    public interface OnItemClickListener {
        public void click(int position);
    }

}
