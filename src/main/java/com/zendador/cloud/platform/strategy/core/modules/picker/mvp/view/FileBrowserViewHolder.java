/*
 * Binds the file browser layout: a list of files with an empty view, an optional search bar, and a
 * delete button whose label counts the current selection. initData stores the parameters and the
 * three callbacks, then builds the adapter, list and listeners, so it must run before setFileList.
 * Adapter open and share events go to the stored callbacks. Delete events toggle absolute paths in
 * selectedFiles, and the delete button hands that list to the delete callback. Each call to
 * setFileList clears the selection.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.FileBrowserItemListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_modules_file_browser;

    public final EmptyRecyclerView recyclerView;
    public FileBrowserItemListAdapter listAdapter;
    public final View emptyView;


    protected ParamEntity paramEntity;
    /**
     * Absolute paths of files marked for deletion; toggled per item and emptied on each
     * setFileList, so the count restarts after every reload.
     */
    protected final ArrayList<String> selectedFiles = new ArrayList<>();
    public final SearchView fileBrowserSearch;
    public final LinearLayout fileBrowserSearchLayout;
    public final Button fileBrowserDeleteButton;
    protected ExecuteConsumer<String> openFileAction;
    protected ExecuteConsumer<String> shareFileAction;
    protected ExecuteConsumer<ArrayList<String>> deleteDoneAction;

    public FileBrowserViewHolder(View contentView) {
       super(contentView);
        emptyView = contentView.findViewById(R.id.empty_view);
        recyclerView = (EmptyRecyclerView) contentView.findViewById(R.id.recycler_view);
        fileBrowserSearch = contentView.findViewById(R.id.file_browser_search);
        fileBrowserSearchLayout = contentView.findViewById(R.id.file_browser_search_layout);
        fileBrowserDeleteButton = contentView.findViewById(R.id.file_browser_delete_button);
        // Search bar and delete button start hidden; initSearchView and setFileList decide later
        // whether they appear.
        fileBrowserSearchLayout.setVisibility(View.GONE);
        fileBrowserDeleteButton.setVisibility(View.GONE);
    }

    /**
     * The adapter is created first because the search listener, the RecyclerView and initListener
     * all use it. With no paramEntity the adapter keeps its default icon style and delete mode,
     * and search stays hidden.
     */
    protected void setData(){
        listAdapter = new FileBrowserItemListAdapter();
        if(paramEntity != null){
            listAdapter.setIconStyle(paramEntity.getIconStyle());
            listAdapter.setDeleteMode(paramEntity.isDeleteMode());
        }
        initSearchView(paramEntity != null ? paramEntity.isShowSearch() : false);
        initRecyclerView();
        initListener();
    }

    protected void initRecyclerView() {
        Context context = $context();
        final DividerItemDecoration itemDecoration =
                new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getResources().
                getDrawable(R.drawable.shape_divider_line));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setEmptyView(emptyView);
    }

    protected void initListener() {

        listAdapter.setOpenFileAction(name -> {
            if (openFileAction != null){
                openFileAction.accept(name);
            }
        });

        listAdapter.setShareFileAction(fileName -> {
            if (shareFileAction != null){
                shareFileAction.accept(fileName);
            }
        });

        // Acts only in delete mode. Tapping an item adds its absolute path, or removes it if
        // already present, then relabels the button with the count, e.g. two tapped files give the
        // label followed by "( 2 )". The label is refreshed even when the position yields no file.
        listAdapter.setOnItemDeleteListener(position -> {
            if (paramEntity != null && paramEntity.isDeleteMode()) {
                final File file = listAdapter.get(position);
                if (file != null){
                    String fileName = file.getAbsolutePath();
                    if (selectedFiles.contains(fileName)) {
                        selectedFiles.remove(fileName);
                    } else {
                        selectedFiles.add(fileName);
                    }
                }
                String deleteText = paramEntity.getDeleteText();
                if (TextUtils.isEmpty(deleteText))deleteText = $context().getString(R.string.modules_file_browser_label_delete);
                fileBrowserDeleteButton.setText(deleteText + "( " + selectedFiles.size() + " )");
            }
        });

        fileBrowserDeleteButton.setOnClickListener(v -> {
            // With nothing selected the user gets an error toast, using the parameters' custom
            // not-found text when set. Otherwise the live selectedFiles list, not a copy, goes to
            // the delete callback, and any exception it throws is printed rather than propagated.
            if (selectedFiles.size() < 1) {
                if (paramEntity != null && !TextUtils.isEmpty(paramEntity.getNotFoundFiles())) {
                    Toaster.error(v.getContext(), paramEntity.getNotFoundFiles(), Toast.LENGTH_SHORT).show();
                } else {
                    Context context = v.getContext();
                    Toaster.error(context, context.getString(R.string.modules_file_browser_tips_not_found_file), Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    deleteDoneAction.accept(selectedFiles);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows or hides the search bar. When shown, the search button filters the adapter by the
     * trimmed keyword; when hidden, the listener is cleared with null.
     */
    public void initSearchView(boolean showSearch){
        if(fileBrowserSearchLayout != null){
            fileBrowserSearchLayout.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        }
        if(fileBrowserSearch != null){
            fileBrowserSearch.setOnSearchClickListener(showSearch ? view -> {
                String keyword = fileBrowserSearch.getText().toString().trim();
                if(listAdapter != null){
                    listAdapter.updateByKeyword(keyword);
                }
            } : null);
        }
    }


    /**
     * Stores the parameters and callbacks, then builds the list via setData. The open and share
     * callbacks may be null, because their forwarding listeners check before calling.
     */
    public void initData(ParamEntity paramEntity,
                         ExecuteConsumer<String> openFileConsumer,
                         ExecuteConsumer<String> shareFileConsumer,
                         ExecuteConsumer<ArrayList<String>> deleteDoneConsumer) {
        this.paramEntity = paramEntity;
        this.openFileAction = openFileConsumer;
        this.shareFileAction = shareFileConsumer;
        this.deleteDoneAction = deleteDoneConsumer;
        setData();
    }

    /**
     * Clears the selection and resets the delete button label. The button is hidden when the
     * parameters disable delete mode. Otherwise, including when no parameters were given, it
     * appears only for a non-null, non-empty list: three files show it and an empty list hides it.
     */
    public void setFileList(List<File> listFiles) {
        selectedFiles.clear();
        if (paramEntity != null && !paramEntity.isDeleteMode()) {
            fileBrowserDeleteButton.setVisibility(View.GONE);
        } else {
            fileBrowserDeleteButton.setText($context().getString(R.string.modules_file_browser_label_delete));
            fileBrowserDeleteButton.setVisibility(listFiles != null && listFiles.size() > 0 ? View.VISIBLE : View.GONE);
        }
        listAdapter.set(listFiles);
    }
}
