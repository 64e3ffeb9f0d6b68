/*
 * Builds the home page of the file picker as a list of titled shortcut directories and sends it to
 * the view. showDefault stores the picker parameters and resolves a starting directory. That
 * directory comes either from the saved history under a preference key or from the configured
 * default path, and it is kept only if it is an existing directory. showHomePage then collects, in
 * order, that directory, external storage, and two third-party download folders, skipping any
 * builder that returns null. The helper methods are protected so subclasses can replace individual
 * entries.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import android.os.Bundle;
import android.os.Environment;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FilePickerPreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerPresenterImpl extends BasePresenter<IFilePickerFunction.View> implements IFilePickerFunction.Presenter {
    private FilePickerPreferenceHelper preferenceHelper;
    private String defaultPath;
    private ParamEntity paramEntity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        preferenceHelper = new FilePickerPreferenceHelper(getContext());
    }

    @Override
    public void showDefault(ParamEntity fileParam){
        paramEntity = fileParam;
        String path = "";
        // The history flag decides the source: a saved path under the given key, or the configured
        // default. A null or empty result leaves defaultPath as it was.
        if(fileParam.isSaveHistoricalPath()){
            path = preferenceHelper.obtainHistoricalPath(fileParam.getSaveHistoricalPathKey());
        }else{
            path = fileParam.getDefaultPath();
        }
        if(path != null && !"".equals(path)){
            File defaultFile = new File(path);
            // defaultPath changes only for an existing directory, so a bad path keeps any earlier
            // valid value.
            if(defaultFile.exists() && defaultFile.isDirectory()){
                defaultPath = path;
            }
        }
        showHomePage();
    }

    @Override
    public void showHomePage() {
        List<HomePageItemEntity> pathItems = new ArrayList<>();
        HomePageItemEntity userStorage = createUserStorageItem();
        if (userStorage != null) {
            pathItems.add(userStorage);
        }
        HomePageItemEntity externalStorage = createExternalStorageItem();
        if(externalStorage != null){
            pathItems.add(externalStorage);
        }

        HomePageItemEntity tencentQQFileRecvPathItem = createTencentQQFileRecvPathItem();
        if (tencentQQFileRecvPathItem != null) {
            pathItems.add(tencentQQFileRecvPathItem);
        }
        HomePageItemEntity tencentMicroMsgDownloadPathItem = createTencentMicroMsgDownloadPathItem();
        if (tencentMicroMsgDownloadPathItem != null) {
            pathItems.add(tencentMicroMsgDownloadPathItem);
        }
        // The view may be detached. In that case the built list is dropped.
        if(getViewType() != null) getViewType().onShowHomePage(pathItems);
    }

    protected HomePageItemEntity createHomePageItem(String name, String path){
        return new HomePageItemEntity(name, path);
    }

    protected HomePageItemEntity createUserStorageItem() {
        // The empty check comes before paramEntity is read. Calling showHomePage before
        // showDefault therefore returns null here instead of failing.
        if (defaultPath == null || "".equals(defaultPath)) {
            return null;
        }
        File file = new File(defaultPath);
        if (file.exists() && file.isDirectory()) {
            String title;
            // The title is "last visit" when history saving is on, and "default" otherwise.
            if (paramEntity.isSaveHistoricalPath()) {
                title = getContext().getResources().getString(R.string.file_picker_label_last_visit);
            } else {
                title = getContext().getResources().getString(R.string.file_picker_label_defual);
            }
            return createHomePageItem(
                title,
                defaultPath
            );
        } else {
            return null;
        }
    }

    /**
     * Checks that "/" exists but returns Environment.getRootDirectory() as the item's path.
     */
    protected HomePageItemEntity createDeviceStorageItem() {
        File file = new File("/");
        if (file.exists() && file.isDirectory()) {
            String title = getContext().getResources().getString(R.string.file_picker_label_item_device_storage);
            return createHomePageItem(
                title,
                Environment.getRootDirectory().getAbsolutePath()
            );
        } else {
            return null;
        }
    }

    /**
     * Always returns an item, without checking that external storage exists or is readable.
     */
    protected HomePageItemEntity createExternalStorageItem() {
        String title = getContext().getResources().getString(R.string.file_picker_label_item_external_storage);
        return createHomePageItem(
            title,
            Environment.getExternalStorageDirectory().getAbsolutePath()
        );
    }

    /**
     * Tries the folder under Android/data first. If that folder is missing, not a directory, or
     * Check.isEmpty reports its listing empty, it falls back to the older folder at the storage
     * root. It returns null only when the fallback is also unusable.
     */
    protected HomePageItemEntity createTencentQQFileRecvPathItem() {
        File externalStoragePath = Environment.getExternalStorageDirectory();
        File file = new File(externalStoragePath, "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
        if (!file.exists() || !file.isDirectory() || Check.isEmpty(file.listFiles())) {
            file = new File(externalStoragePath, "/tencent/QQfile_recv");
            if (!file.exists() || !file.isDirectory()) {
                return null;
            }
        }
        String title = getContext().getResources().getString(R.string.file_picker_label_item_tencent_qq_file_recv_path);
        return new HomePageItemEntity(
                title,
                file.getAbsolutePath()
        );
    }

    /**
     * Same two-step lookup as the previous item, using a different pair of folders.
     */
    protected HomePageItemEntity createTencentMicroMsgDownloadPathItem() {
        File externalStoragePath = Environment.getExternalStorageDirectory();
        File file = new File(externalStoragePath, "/Android/data/com.tencent.mm/MicroMsg/Download");
        if (!file.exists() || !file.isDirectory() || Check.isEmpty(file.listFiles())) {
            file = new File(externalStoragePath, "/tencent/MicroMsg/Download");
            if (!file.exists() || !file.isDirectory()) {
                return null;
            }
        }
        String title = getContext().getResources().getString(R.string.file_picker_label_item_Ttencent_micro_msg_download_path);
        return new HomePageItemEntity(
                title,
                file.getAbsolutePath()
        );
    }
}
