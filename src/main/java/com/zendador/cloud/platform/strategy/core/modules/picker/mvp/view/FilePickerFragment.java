/*
 * Hosts the file picker screen. It reads a ParamEntity from the host activity's intent, hands it
 * to a FilePickerViewHolder and asks FilePickerPresenterImpl for the default listing. A title bar
 * action asks the presenter for the home page, which comes back through onShowHomePage. When the
 * holder reports a finished selection, chooseDone stores the current directory as a historical
 * path, returns the chosen paths to the calling activity and closes the screen.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FilePickerPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FilePickerPreferenceHelper;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(FilePickerPresenterImpl.class)
public class FilePickerFragment extends BaseTitleBarFragment<FilePickerPresenterImpl>
        implements IFilePickerFunction.View {

    protected ParamEntity paramEntity;
    protected FilePickerViewHolder viewHolder;
    protected FilePickerPreferenceHelper pickerHelper;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.file_picker_label_title);
        // Adds a text action with the home label; tapping it makes the presenter produce the home
        // page entries, delivered to onShowHomePage.
        titleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.file_picker_label_home);
            }

            @Override
            public void performAction(View view) {
                getPresenter().showHomePage();
            }

            @Override
            public int getDrawable() {
                // 0 is returned instead of a drawable resource id; the action is shown through its
                // text.
                return 0;
            }
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return FilePickerViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new FilePickerViewHolder(contentView);
    }

    @Override
    protected void onDisplay() {
        // Wiring happens here rather than in onContentLayoutCreated, so the holder is initialised
        // only when storage is mounted and parameters exist. Without parameters the screen closes
        // at once; without mounted storage only an error toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (getParamEntity() == null) {
                onBackPressed();
                return;
            }
            viewHolder.initData(getParamEntity(), this::chooseDone);
            // paramEntity was filled by getParamEntity() above and is non-null here.
            getPresenter().showDefault(paramEntity);
        } else {
            getUiHelper().showToastError(R.string.modules_file_picker_tips_not_found_path);
        }
    }

    @Override
    public void onShowHomePage(List<HomePageItemEntity> listHomeItems) {
        viewHolder.setHomeItems(listHomeItems);
    }

    /**
     * Saves the holder's current directory under the key supplied by the parameters, then returns
     * the paths under the "paths" extra with RESULT_OK before closing. The current directory
     * changes only when the user enters a directory or goes up, so it may still be null.
     */
    protected void chooseDone(ArrayList<String> selectedFilePath) {
        getPickerHelper().saveHistoricalPath(paramEntity.getSaveHistoricalPathKey(), viewHolder.getCurrentPath());
        Intent startData = new Intent().putStringArrayListExtra("paths", selectedFilePath);
        gainActivity().setResult(Activity.RESULT_OK, startData);
        onBackPressed();
    }

    /**
     * Same lazy lookup as in the file browser: read from the intent extras under
     * KEY_FILE_PICKER_PARAM, cached only when found, and a non-empty title replaces the default
     * title.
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
                                && !Check.isEmpty(paramEntity.getTitle()))
                            getTitleBar().setTitle(paramEntity.getTitle());
                    }
                }
            }
        }
        return paramEntity;
    }

    /**
     * Created on first use with the fragment's current context.
     */
    public FilePickerPreferenceHelper getPickerHelper() {
        if (pickerHelper == null){
            pickerHelper = new FilePickerPreferenceHelper(getContext());
        }
        return pickerHelper;
    }
}
