/*
 * Collects options through chained with* calls, each returning the same builder. start() packs
 * them into a ParamEntity under "KEY_FILE_PICKER_PARAM" and launches FilePickerActivity for a
 * result. If several hosts are set, only one is used, in the order activity, fragment, support
 * fragment. The host that launches the picker is the one that gets the result.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities.FilePickerActivity;

/**
 * Opens the file picker for a result: the chosen paths come back in the "paths" extra with
 * RESULT_OK under the request code. Without a start folder the picker opens the folder visited
 * last with the same request code.
 */
public class FilePicker {
    /**
     * At least one of these three hosts must be set before start.
     */
    private Activity activity;
    private Fragment fragment;
    private androidx.fragment.app.Fragment v4SupportFragment;
    /**
     * Defaults to 0 and also names the remembered-folder key built in getBundle.
     */
    private int requestCode;
    private String title;
    private int backIcon;
    private int iconStyle;
    private String defaultPath;
    private String[] fileTypes;
    private boolean multiMode;

    private FilePicker() {
    }

    public static FilePicker create() {
        return new FilePicker();
    }

    public FilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePicker withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FilePicker withV4SupportFragment(androidx.fragment.app.Fragment v4SupportFragment) {
        this.v4SupportFragment = v4SupportFragment;
        return this;
    }

    public FilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    public FilePicker withBackIcon(int backIcon) {
        this.backIcon = backIcon;
        return this;
    }

    public FilePicker withIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
        return this;
    }

    public FilePicker withDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
        return this;
    }

    public FilePicker withFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public FilePicker withMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public void start() {
        if (this.activity == null && this.fragment == null && this.v4SupportFragment == null) {
            throw new RuntimeException("You must pass Activity or Fragment by withActivity or withFragment or withSupportFragment method");
        }
        // The Intent needs a Context, so with a fragment host its activity supplies it.
        Activity host = activity != null ? activity : fragment != null ? fragment.getActivity() : v4SupportFragment.getActivity();
        Intent intent = new Intent(host, FilePickerActivity.class);
        intent.putExtras(getBundle());
        // Starting from the fragment routes the result to that fragment's onActivityResult rather
        // than only the activity's.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            v4SupportFragment.startActivityForResult(intent, requestCode);
        }
    }

    private Bundle getBundle() {
        ParamEntity fileParam = new ParamEntity();
        fileParam.setTitle(title);
        fileParam.setBackIcon(backIcon);
        fileParam.setIconStyle(iconStyle);
        fileParam.setDefaultPath(defaultPath);
        fileParam.setFileTypes(fileTypes);
        fileParam.setMultiMode(multiMode);
        // Saving is on only when defaultPath is null or empty. With withDefaultPath never called
        // and requestCode 3, the folder is stored under "FilePicker3", and any picker using code 3
        // shares it.
        fileParam.setSaveHistoricalPath(TextUtils.isEmpty(defaultPath));
        fileParam.setSaveHistoricalPathKey("FilePicker" + requestCode);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_FILE_PICKER_PARAM", fileParam);
        return bundle;
    }
}
