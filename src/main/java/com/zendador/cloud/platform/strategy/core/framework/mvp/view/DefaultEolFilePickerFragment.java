/*
 * Lists EOL file entries fetched by the presenter, lets the user filter them by file name, and
 * returns the chosen one to the calling activity. `onDisplay` shows a progress indicator and asks
 * the presenter for items. `onShowItems` receives them, caches a copy in `eolFiles`, loads every
 * non-null file name into the autocomplete dropdown, and shows either all items or only those
 * matching the current search text. The search button filters the same cached copy. Tapping a row
 * puts the entity in the result intent and goes back.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolFilePickerPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolFileListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DefaultEolFilePickerPresenterImpl.class)
public class DefaultEolFilePickerFragment extends BaseTitleBarFragment<DefaultEolFilePickerPresenterImpl> implements IDefaultEolFilePickerFunction.View {
    protected RecyclerView mRecyclerView;
    protected DefaultEolFileListAdapter mAdapter;

    protected AutoCompleteTextView autoTextViewSearchEol;
    protected Button btnSearchEol;
    protected ArrayAdapter<String> fileAdapter;
    /**
     * Full unfiltered list from the last `onShowItems`. The search button always filters this list
     * rather than the adapter's current contents, so repeated searches never narrow each other.
     */
    protected List<EolFileEntity> eolFiles = new ArrayList<>();

    @Override
    protected int onBindContentLayoutId() {return R.layout.fragment_eol_file_picker;}

    @Override
    protected void onContentLayoutCreated(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        autoTextViewSearchEol = (AutoCompleteTextView) v.findViewById(R.id.auto_text_view_search_eol_file);
        btnSearchEol = (Button) v.findViewById(R.id.btn_eol_file_search);

        setupRecyclerView$LayoutManager();
        setupRecyclerView$ItemDecoration();
        mRecyclerView.setAdapter(getAdapter());

        // The search button handler, the dropdown adapter and the item-click handler are all set
        // up only when the button is found in the layout.
        if(null != btnSearchEol){
            btnSearchEol.setOnClickListener(view -> {
                final String searchString = autoTextViewSearchEol.getText().toString().trim();
                List<EolFileEntity> searchItem;
                // A blank or whitespace-only query shows a copy of the whole list. Otherwise both
                // sides are lowercased, so "ABC" matches "xabc.bin". Entries whose file name is
                // null never match.
                if(TextUtils.isEmpty(searchString)) {
                    searchItem = new ArrayList<>(eolFiles);
                }else{
                    searchItem = new ArrayList<>();
                    String searchKey = searchString.toLowerCase();
                    for(EolFileEntity fileEntity : eolFiles){
                        String fileName = fileEntity.getFileName();
                        if(null != fileName && fileName.toLowerCase().contains(searchKey)){
                            searchItem.add(fileEntity);
                        }
                    }
                }
                getAdapter().set(searchItem);
            });

            // The dropdown adapter starts empty and is filled with file names in `onShowItems`.
            fileAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line);
            autoTextViewSearchEol.setOnItemClickListener((parent, view, position, id) -> {
                String itemText = getFileItem(position);
                autoTextViewSearchEol.setText(itemText);
            });
            autoTextViewSearchEol.setAdapter(fileAdapter);
        }
    }

    /**
     * Returns the dropdown entry at `position`, or "" when there is no adapter or the position is
     * out of range. With 3 entries only 0 to 2 return a name; 3 returns "", which clears the field
     * when used as its text.
     */
    protected String getFileItem(int position) {
        if(null == fileAdapter
                ||position <0
                ||position >fileAdapter.getCount()-1){
            return "";
        }

        return fileAdapter.getItem(position);
    }

    protected void setupRecyclerView$LayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(gainActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    protected void setupRecyclerView$ItemDecoration() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(gainActivity(), DividerItemDecoration.VERTICAL));
    }

    protected RecyclerView getRecyclerView() {return mRecyclerView;}

    /**
     * Created lazily so `onContentLayoutCreated`, the search button and `onShowItems` all share
     * one adapter instance.
     */
    protected DefaultEolFileListAdapter getAdapter(){
        if(null == mAdapter){
            mAdapter = new DefaultEolFileListAdapter(item -> {
                Intent intent = new Intent();
                // The key is the entity class's simple name.
                // `DefaultEolRewriteFragment.onActivityResult` reads the entity back with the same
                // key.
                intent.putExtra(EolFileEntity.class.getSimpleName(), item);
                gainActivity().setResult(Activity.RESULT_OK, intent);
                // The result is set before going back so the caller receives it when this page
                // closes.
                onBackPressed();
            });
        }
        return mAdapter;
    }

    @Override
    protected void onDisplay() {
        // The progress indicator is dismissed in `onShowItems` once the presenter delivers the
        // list.
        getUiHelper().showProgress();
        getPresenter().queryItems();
    }

    @Override
    public void onShowItems(List<EolFileEntity> items) {
        getUiHelper().dismissProgress();
        // On each delivery the cache is replaced and the dropdown reloaded. If the field already
        // holds text, only matching items are shown, so a refresh keeps the user's filter. With
        // the query "eol" and the items "EOL_1.bin" and "x.bin", only "EOL_1.bin" is listed.
        if(null != autoTextViewSearchEol){
            eolFiles.clear();
            eolFiles.addAll(items);
            List<EolFileEntity> searchItem = null;
            List<String> autoTextItem = new ArrayList<>();
            String searchString = autoTextViewSearchEol.getText().toString().trim();
            boolean hasSearchString = !TextUtils.isEmpty(searchString);
            if(hasSearchString) {
                searchItem = new ArrayList<>();
                searchString = searchString.toLowerCase();
            }
            for(EolFileEntity fileEntity : items){
                String fileName = fileEntity.getFileName();
                if(null != fileName){
                    autoTextItem.add(fileName);
                    if(hasSearchString && fileName.toLowerCase().contains(searchString)){
                        searchItem.add(fileEntity);
                    }
                }
            }
            fileAdapter.clear();
            fileAdapter.addAll(autoTextItem);


            if(hasSearchString){
                getAdapter().set(searchItem);
                return;
            }
        }
        // Reached when there is no search field or the query is blank: the unfiltered list is
        // shown.
        getAdapter().set(items);
    }
}
