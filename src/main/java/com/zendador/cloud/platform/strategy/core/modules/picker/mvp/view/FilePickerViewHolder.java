/*
 * Drives a navigable file list for choosing files. listFiles mirrors the adapter's items in order,
 * because click positions are used to look up files in it, while the adapter receives an
 * unmodifiable copy. Directories are entered on click and left through the parent button. Each
 * move reloads the list through FileUtils with the type filter and clears the selection. In single
 * mode a file click finishes the choice at once; in multi mode clicks toggle selections and the
 * selected button confirms them. initData must run before any list is set, because it creates the
 * adapter.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.FilePickerItemListAdapter;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;
import com.zendador.cloud.platform.strategy.core.widget.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_modules_file_picker;

    public final LinearLayout filePickerPathLayout;
    public final TextView filePickerPathTextView;
    public final TextView goBackParentTextView;
    public final EmptyRecyclerView recyclerView;
    public final View emptyView;
    public final Button filePickerSelectedButton;

    /**
     * Directory currently listed. It is set only when a directory is entered or the parent button
     * moves up; setPath and setHomeItems leave it unchanged.
     */
    protected String currentPath;
    protected List<File> listFiles = new ArrayList<>();
    protected ParamEntity paramEntity;
    protected FilePickerItemListAdapter listAdapter;
    protected ExecuteConsumer<ArrayList<String>> chooseDoneAction;
    protected FileFilter fileFilter;
    protected ArrayList<String> selectedFiles = new ArrayList<>();
    /**
     * Divider added by the previous initRecyclerView call, kept so a repeated initData removes it
     * before adding a new one and dividers are not drawn twice.
     */
    private DividerItemDecoration dividerDecoration;

    public FilePickerViewHolder(View contentView) {
        super(contentView);
        filePickerPathLayout = (LinearLayout) contentView.findViewById(R.id.file_picker_path_layout);
        filePickerPathTextView = (TextView) contentView.findViewById(R.id.file_picker_path_textView);
        goBackParentTextView = (TextView) contentView.findViewById(R.id.go_back_parent_textView);
        recyclerView = (EmptyRecyclerView) contentView.findViewById(R.id.recycler_view);
        emptyView = contentView.findViewById(R.id.empty_view);
        filePickerSelectedButton = (Button) contentView.findViewById(R.id.file_picker_selected_button);
        filePickerPathLayout.setVisibility(View.GONE);
    }

    protected void setData(){
        // paramEntity is dereferenced without a check, so initData must receive non-null
        // parameters. The confirm button exists only in multi mode.
        filePickerSelectedButton.setVisibility(paramEntity.isMultiMode() ? View.VISIBLE : View.GONE);
        fileFilter = new FileFilter(paramEntity.getFileTypes());
        listAdapter = new FilePickerItemListAdapter();
        listAdapter.setIconStyle(paramEntity.getIconStyle());
        listAdapter.setMultiMode(paramEntity.isMultiMode());
        listAdapter.setFileFilter(fileFilter);
        initRecyclerView();
        initListener();
    }

    protected void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager($context());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        final DividerItemDecoration itemDecoration =
                new DividerItemDecoration($context(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable($context().getResources().getDrawable(R.drawable.shape_divider_line));
        if (dividerDecoration != null) {
            recyclerView.removeItemDecoration(dividerDecoration);
        }
        dividerDecoration = itemDecoration;
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager($context(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setEmptyView(emptyView);
    }

    protected void initListener() {

        goBackParentTextView.setOnClickListener(v -> {
            // Does nothing until a directory has been entered, or at the filesystem root, where
            // getParent returns null. For example, /storage/emulated/0/Download moves up to
            // /storage/emulated/0, whose listing is loaded and scrolled to the top.
            if (Check.isEmpty(currentPath))
                return;
            String parentPath = new File(currentPath).getParent();
            if (parentPath != null) {
                currentPath = parentPath;
                setFileList(getFileList(parentPath));
                recyclerView.scrollToPosition(0);
                setShowPath(currentPath);
                // setFileList has already cleared the selection and set the default label; this
                // step then applies the custom add text when one is given.
                selectedFiles.clear();
                if (paramEntity.getAddText() != null) {
                    filePickerSelectedButton.setText(paramEntity.getAddText());
                } else {
                    filePickerSelectedButton.setText(R.string.modules_file_picker_label_selected);
                }
            }
        });

        // position indexes listFiles, so this relies on the adapter holding items in the same
        // order. Directory clicks navigate in either mode.
        listAdapter.setOnItemClickListener((FilePickerItemListAdapter.OnItemClickListener) position -> {
            File file = listFiles.get(position);
            if (paramEntity.isMultiMode()) {
                if (file.isDirectory()) {
                    chekInDirectory(position);
                } else {
                    // Toggles the file's absolute path and relabels the button with the count;
                    // e.g. add text "Add" and two selected files give "Add( 2 )".
                    if (selectedFiles.contains(file.getAbsolutePath())) {
                        selectedFiles.remove(file.getAbsolutePath());
                    } else {
                        selectedFiles.add(file.getAbsolutePath());
                    }
                    if (paramEntity.getAddText() != null) {
                        filePickerSelectedButton.setText(paramEntity.getAddText() + "( " + selectedFiles.size() + " )");
                    } else {
                        filePickerSelectedButton.setText($context().getString(R.string.modules_file_picker_label_selected) + "( " + selectedFiles.size() + " )");
                    }
                }
            } else {
                if (file.isDirectory()) {
                    chekInDirectory(position);
                } else {
                    // In single mode the file's path is appended and the whole list is handed to
                    // the callback at once; exceptions from the callback are printed, not
                    // rethrown.
                    selectedFiles.add(file.getAbsolutePath());
                    try {
                        chooseDoneAction.accept(selectedFiles);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        filePickerSelectedButton.setOnClickListener(view -> {
            // An empty selection shows an error toast with the custom not-found text, or the
            // built-in one when that text is empty. Otherwise the live selection list is passed to
            // the callback.
            if (selectedFiles.size() < 1) {
                String toastText = paramEntity.getNotFoundFiles();
                if (TextUtils.isEmpty(toastText)) {
                    Context context = $context();
                    Toaster.error(context, context.getString(R.string.modules_file_picker_tips_not_found_file), Toast.LENGTH_SHORT).show();
                }else {
                    Toaster.error($context(), toastText, Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    chooseDoneAction.accept(selectedFiles);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 展示路径
    protected void setShowPath(String path) {
        filePickerPathTextView.setText(path);
    }

    // 进入这个路径
    protected void chekInDirectory(int position) {
        // Records the clicked directory as the current path before listing it, so the parent
        // button and chooseDone see the new location.
        currentPath = listFiles.get(position).getAbsolutePath();
        setShowPath(currentPath);
        setFileList(getFileList(currentPath));
        recyclerView.scrollToPosition(0);
    }

    // 得到文件列表
    protected List<File> getFileList(String path) {
        // A missing path yields an empty list without calling FileUtils, so the list shows no
        // items.
        if (!new File(path).exists())return new ArrayList<>();
        return FileUtils.getFileListByDirPath(path, fileFilter);
    }

    public void initData(ParamEntity paramEntity, ExecuteConsumer<ArrayList<String>> chooseDoneConsumer) {
        this.paramEntity = paramEntity;
        this.chooseDoneAction = chooseDoneConsumer;
        setData();
    }

    // 得到当前路径
    public String getCurrentPath() {
        return currentPath;
    }

    // 显示该路径下的文件
    public void setPath(String path) {
        // Lists the path without updating currentPath or the path text, so the parent button still
        // works from the last entered directory.
        setFileList(getFileList(path));
    }

    /**
     * Each home entry's path becomes a File in listFiles so clicks resolve by position, while the
     * adapter receives the entries themselves. The selection and label are reset and the path bar
     * is hidden.
     */
    public void setHomeItems(List<HomePageItemEntity> listHomeItems) {
        listFiles = new ArrayList<>();
        selectedFiles.clear();
        filePickerSelectedButton.setText($context().getString(R.string.modules_file_picker_label_selected));
        for (HomePageItemEntity homePageItemEntity : listHomeItems) {
            File file = new File(homePageItemEntity.getPath());
            listFiles.add(file);
        }
        filePickerPathLayout.setVisibility(View.GONE);
        listAdapter.set((List) Collections.unmodifiableList(new ArrayList<>(listHomeItems)));
    }

    public void setFileList(List<File> listFiles) {
        // Keeps the caller's list itself as listFiles, then clears the selection, resets the label
        // and shows the path bar.
        this.listFiles = listFiles;
        selectedFiles.clear();
        filePickerSelectedButton.setText($context().getString(R.string.modules_file_picker_label_selected));
        filePickerPathLayout.setVisibility(View.VISIBLE);
        listAdapter.set(Collections.unmodifiableList(new ArrayList<>(listFiles)));
    }
}
