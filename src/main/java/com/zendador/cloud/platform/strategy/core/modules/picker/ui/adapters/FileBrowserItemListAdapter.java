/*
 * Shows a list of files, newest first, and narrows it by a keyword typed into a search. Each row
 * can open or share its file, and in delete mode it shows a checkbox. set sorts and stores the
 * full list, then either shows it as is or sends it through updateByKeyword. Both paths pass the
 * rows to be shown into superSet. While binding, a row's checkbox state is read from checkedFlags,
 * which is indexed by the file's place in the full source list and not by its visible row
 * position.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.BrowserItemViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.BrowserItemViewHolderType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileBrowserItemListAdapter extends SimpleListAdapter<File> {

    /**
     * Kept so that a later set re-applies the same filter to the new list.
     */
    private String keyword;
    /**
     * The full sorted list; the visible, possibly filtered rows are whatever was last passed to
     * superSet.
     */
    private List<File> source;
    /**
     * 0, 1 and 2 pick the yellow, blue and green icon in BrowserItemViewHolder; any other value
     * leaves the background unchanged.
     */
    private int iconStyle = 0;
    private boolean deleteMode;
    /**
     * One slot per source file, where null means unchecked. Each set allocates a new array, so all
     * checks clear when the list is reloaded.
     */
    private Boolean[] checkedFlags;
    private OnItemDeleteListener onItemDeleteListener;
    private ExecuteConsumer<String> openFileAction;
    private ExecuteConsumer<String> shareFileAction;

    public FileBrowserItemListAdapter() {
        super(new ViewHolderType[]{
                new BrowserItemViewHolderType()
        });
    }

    @Override
    public void set(List<File> source) {
        int flagsLength = 0;
        if (source != null) {
            flagsLength = source.size();
        }
        this.checkedFlags = new Boolean[flagsLength];

        if (null != source && source.size() > 0) {
            // Sorts the caller's list in place by lastModified, descending: files stamped 200 and
            // 100 end up as [200, 100].
            Collections.sort(source, (o1, o2) -> {
                return Long.compare(o2.lastModified(), o1.lastModified());
            });
        }

        this.source = source;
        // With no keyword, the source list itself becomes the visible list; otherwise the stored
        // keyword rebuilds a filtered list.
        if (TextUtils.isEmpty(this.keyword)) {
            superSet(source);
        } else {
            updateByKeyword(this.keyword);
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOpenFileAction(ExecuteConsumer<String> openFileAction) {
        this.openFileAction = openFileAction;
    }

    public void setShareFileAction(ExecuteConsumer<String> shareFileAction) {
        this.shareFileAction = shareFileAction;
    }

    public void setIconStyle(int style) {
        this.iconStyle = style;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public List<File> getSource() {
        return this.source;
    }

    public void updateByKeyword(String keyword) {
        // Stored even when the source is empty, so a later set still filters.
        this.keyword = keyword;
        if (null == this.source || this.source.size() <= 0) {
            superSet(this.source);
            return;
        }

        if (TextUtils.isEmpty(keyword)) {
            // Passes a copy, so the visible list is not the same object as source.
            superSet(new ArrayList<>(this.source));
        } else {
            ArrayList<File> results = new ArrayList<>();
            for (File nextData : source) {
                if (null == nextData) continue;

                String fileName = nextData.getName();
                // Case-sensitive match against the keyword as typed, all upper case, or all lower
                // case: "Rep" matches "Report", "REP" and "rep" but not "rEp".
                if ((fileName.contains(keyword)
                        || fileName.contains(keyword.toUpperCase())
                        || fileName.contains(keyword.toLowerCase()))) {
                    results.add(nextData);
                }
            }
            superSet(results);
        }
    }

    /**
     * Both set and updateByKeyword go through here, so list replacements made this way are
     * serialized.
     */
    public synchronized void superSet(List<File> items) {
        super.set(items);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        File file = null;
        // A position past the visible list leaves targetFile null; a click then does nothing and
        // the checkbox stays unchecked.
        if (position < getItems().size()) {
            file = getItems().get(position);
        }
        final File targetFile = file;

        holder.itemView.setOnClickListener(v -> {
            if (null != this.openFileAction && null != targetFile) {
                try {
                    openFileAction.accept(targetFile.getAbsolutePath());
                } catch (Exception e) {
                    Context context = v.getContext();
                    Toaster.error(context, context.getString(R.string.file_browser_label_open_file_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        CheckBox checkBox = null;
        if (holder instanceof BrowserItemViewHolder) {
            final BrowserItemViewHolder browserHolder = ((BrowserItemViewHolder) holder);
            browserHolder.setData(iconStyle, shareFileAction);
            checkBox = browserHolder.getCheckBox();
        }

        if (null != checkBox) {
            // Only hides the checkbox; BrowserItemViewHolder.bind is what makes it visible.
            if (!deleteMode) {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnClickListener((v) -> {
                // Reports the visible row position, which differs from the source index once a
                // filter applies.
                this.onItemDeleteListener.selected(position);
            });
            // Cleared first so that setChecked below does not fire a listener left from a recycled
            // row and write into another file's slot.
            checkBox.setOnCheckedChangeListener(null);
            // Maps the row to its source index: with source [a, b, c] filtered to [c], row 0 uses
            // flag 2.
            final int flagIndex = (null == targetFile || null == this.source) ? -1 : this.source.indexOf(targetFile);
            checkBox.setChecked(flagIndex >= 0 && this.checkedFlags[flagIndex] == Boolean.TRUE);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (flagIndex >= 0) {
                    this.checkedFlags[flagIndex] = isChecked;
                }
            });
        }
    }

    public interface OnItemDeleteListener {
        public void selected(int position);
    }
}
