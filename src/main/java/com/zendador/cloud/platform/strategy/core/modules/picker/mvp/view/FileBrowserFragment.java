/*
 * Shows a list of files described by a ParamEntity taken from the host activity's intent, and
 * forwards open, share and delete requests to FileBrowserPresenterImpl. Once the content view
 * exists, a FileBrowserViewHolder is built. If external storage is mounted, the holder is wired
 * with the three presenter callbacks and the presenter is asked to load files. The presenter
 * answers through onShowFiles, and after a deletion through onDeleteFileCount, which reloads the
 * list.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FileBrowserPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;
import java.util.List;

@RequiresPresenter(FileBrowserPresenterImpl.class)
public class FileBrowserFragment extends BaseTitleBarFragment<FileBrowserPresenterImpl>
        implements IFileBrowserFunction.View {

    protected FileBrowserViewHolder viewHolder;
    protected ParamEntity paramEntity;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.file_browser_label_title);
    }

    @Override
    protected int onBindContentLayoutId() {
        return FileBrowserViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new FileBrowserViewHolder(contentView);
        // Without mounted external storage the holder stays uninitialised and nothing is loaded;
        // onDisplay reports the missing storage instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            viewHolder.initData(getParamEntity(),
                    fileName -> getPresenter().openFile(fileName),
                    fileName -> getPresenter().shareFile(fileName),
                    fileNames -> getPresenter().deleteFiles(fileNames));
            // getParamEntity() above has already filled the field if the intent carried
            // parameters; without them no load is requested.
            if (paramEntity != null)
                getPresenter().loadFiles(paramEntity);
        }
    }

    /**
     * Reads the parameters lazily from the activity's intent extras under KEY_FILE_PICKER_PARAM
     * and caches them. A null result is not cached, so later calls read the extras again. A
     * non-empty title replaces the default title set in initTitleBar.
     */
    public ParamEntity getParamEntity() {
        if (paramEntity == null){
            final Activity activity = gainActivity();
            if (activity != null){
                final Intent intent = activity.getIntent();
                if (intent != null){
                    final Bundle extras = intent.getExtras();
                    if (extras != null){
                        paramEntity = (ParamEntity)extras.getSerializable("KEY_FILE_PICKER_PARAM");
                        if (paramEntity != null
                                && !TextUtils.isEmpty(paramEntity.getTitle()))
                            getTitleBar().setTitle(paramEntity.getTitle());
                    }
                }
            }
        }
        return paramEntity;
    }

    @Override
    protected void onDisplay() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            getUiHelper().showToastError(R.string.modules_file_picker_tips_not_found_path);
        }
    }

    @Override
    public void onShowFiles(List<File> listFiles) {
        viewHolder.setFileList(listFiles);
    }

    @Override
    public void onDeleteFileCount(int deleteCount) {
        // The list is reloaded whatever the outcome, so the view reflects the files that actually
        // remain.
        getPresenter().loadFiles(getParamEntity());
        // -1 signals a failed deletion; any other count, including 0, is reported as success.
        if(deleteCount != -1){
            getUiHelper().showToast(R.string.collector_csv_file_delete_suc);
        }else{
            getUiHelper().showToastError(R.string.collector_csv_file_delete_faile);
        }
    }
}
