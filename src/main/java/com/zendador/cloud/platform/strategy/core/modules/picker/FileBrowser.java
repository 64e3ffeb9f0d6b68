/*
 * Fluent builder that collects display and filter options for the file browser screen and launches
 * FileBrowserActivity. A caller chains create(), with one of withActivity, withFragment or
 * withV4SupportFragment, and any option setters, then calls start. start picks the host, builds
 * the intent from that host's activity, and attaches every option packed into one serializable
 * ParamEntity. Options that are never set keep Java defaults (null, 0 or false).
 */
package com.zendador.cloud.platform.strategy.core.modules.picker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities.FileBrowserActivity;

public class FileBrowser {
    private Activity activity;
    private String title;
    private String titleColor;
    private String backgroundColor;
    private int backIcon;
    private boolean deleteMode;
    private boolean showSearch;
    private String deleteText;
    private String[] fileTypes;
    private int iconStyle;
    private String notFoundFiles;
    private String defaultPath;
    private String[] defaultFiles;

    private Fragment fragment;
    private androidx.fragment.app.Fragment v4SupportFragment;


    /**
     * Private so instances come only from create(). showSearch is set to false explicitly, and
     * every other option keeps its field default until a with method sets it.
     */
    private FileBrowser() {
        this.showSearch = false;
    }

    public static FileBrowser create() {
        return new FileBrowser();
    }

    public FileBrowser withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FileBrowser withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FileBrowser withV4SupportFragment(androidx.fragment.app.Fragment v4SupportFragment) {
        this.v4SupportFragment = v4SupportFragment;
        return this;
    }

    public FileBrowser withTitle(String title) {
        this.title = title;
        return this;
    }

    public FileBrowser withTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public FileBrowser withBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public FileBrowser withBackIcon(int backIcon) {
        this.backIcon = backIcon;
        return this;
    }

    public FileBrowser withDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        return this;
    }

    public FileBrowser withShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
        return this;
    }

    /**
     * Stores its argument as deleteText, which getBundle passes on as the delete text.
     */
    public FileBrowser withDeteteText(String addText) {
        this.deleteText = addText;
        return this;
    }

    public FileBrowser withIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
        return this;
    }

    public FileBrowser withFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public FileBrowser withNotFoundFiles(String notFoundFiles) {
        this.notFoundFiles = notFoundFiles;
        return this;
    }

    public FileBrowser withDefaultFiles(String[] defaultFiles) {
        this.defaultFiles = defaultFiles;
        return this;
    }

    public FileBrowser withDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
        return this;
    }

    /**
     * At least one host is required, otherwise a RuntimeException is thrown before any intent is
     * built. When several are set, the activity wins over the framework fragment, which wins over
     * the support fragment. initIntent uses the same order, so the intent's context always comes
     * from the host that launches it.
     */
    public void start() {
        if (this.activity == null && this.fragment == null && this.v4SupportFragment == null) {
            throw new RuntimeException("You must pass Activity or Fragment by withActivity or withFragment or withSupportFragment method");
        }

        Intent intent = initIntent();
        // The extras carry every option at once, built fresh from the current fields on each start
        // call.
        intent.putExtras(getBundle());

        if (activity != null) {
            activity.startActivity(intent);
        } else if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            // Reached only when both activity and fragment are null, so the guard above ensures
            // v4SupportFragment is set here.
            v4SupportFragment.startActivity(intent);
        }
    }

    /**
     * For a fragment host, the context comes from getActivity(), so the fragment must be attached
     * when start runs.
     */
    private Intent initIntent() {
        return activity != null ?
                new Intent(this.activity, FileBrowserActivity.class) :
                fragment != null ?
                        new Intent(this.fragment.getActivity(), FileBrowserActivity.class) : new Intent(this.v4SupportFragment.getActivity(), FileBrowserActivity.class);
    }

    /**
     * Copies each builder field into a ParamEntity, including unset null or zero values, and
     * stores it as one Serializable under "KEY_FILE_PICKER_PARAM". Anything reading these extras
     * must use that exact key.
     */
    private Bundle getBundle() {
        ParamEntity fileParam = new ParamEntity();
        fileParam.setTitle(this.title);
        fileParam.setTitleColor(titleColor);
        fileParam.setBackgroundColor(backgroundColor);
        fileParam.setBackIcon(backIcon);
        fileParam.setShowSearch(showSearch);
        fileParam.setDeleteMode(deleteMode);
        fileParam.setDeleteText(deleteText);
        fileParam.setIconStyle(iconStyle);
        fileParam.setFileTypes(fileTypes);
        fileParam.setNotFoundFiles(notFoundFiles);
        fileParam.setDefaultFiles(defaultFiles);
        fileParam.setDefaultPath(defaultPath);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_FILE_PICKER_PARAM", fileParam);
        return bundle;
    }
}
