/*
 * A plain Serializable holder for the picker's settings: FilePicker fills it and puts it in a
 * Bundle, which lets it travel as an intent extra. Fields that FilePicker does not set keep Java
 * defaults, so flags are false, ints 0 and strings and arrays null.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.model.file;

import java.io.Serializable;

/**
 * The settings of the file picker and browser screens.
 */
public class ParamEntity implements Serializable {
    /**
     * Set from FilePicker.withTitle; null when that was not called.
     */
    private String title;
    private String titleColor;
    private String backgroundColor;
    private int backIcon;
    /**
     * False unless setShowSearch is called; FilePicker never sets it.
     */
    private boolean showSearch;
    /**
     * False unless setDeleteMode is called.
     */
    private boolean deleteMode;
    private String deleteText;
    private String addText;
    /**
     * 0 when withIconStyle was not used.
     */
    private int iconStyle;
    /**
     * Null when withFileTypes was not called; the array is stored as passed, not copied.
     */
    private String[] fileTypes;
    private String notFoundFiles;
    private String[] defaultFiles;
    /**
     * Null or empty here is what turns saveHistoricalPath on in FilePicker.getBundle.
     */
    private String defaultPath;
    /**
     * False by default; set from withMultiMode.
     */
    private boolean multiMode;
    /**
     * FilePicker sets this to true exactly when defaultPath is empty.
     */
    private boolean saveHistoricalPath;
    /**
     * FilePicker builds it as "FilePicker" plus the request code, so request code 7 gives
     * "FilePicker7".
     */
    private String saveHistoricalPathKey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public String getDeleteText() {
        return deleteText;
    }

    public void setDeleteText(String deleteText) {
        this.deleteText = deleteText;
    }

    public String getAddText() {
        return addText;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
    }

    public String getNotFoundFiles() {
        return notFoundFiles;
    }

    public void setNotFoundFiles(String notFoundFiles) {
        this.notFoundFiles = notFoundFiles;
    }

    public String[] getDefaultFiles() {
        return defaultFiles;
    }

    public void setDefaultFiles(String[] defaultFiles) {
        this.defaultFiles = defaultFiles;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isSaveHistoricalPath() {
        return saveHistoricalPath;
    }

    public String getSaveHistoricalPathKey() {
        return saveHistoricalPathKey;
    }

    public void setSaveHistoricalPath(boolean saveHistoricalPath) {
        this.saveHistoricalPath = saveHistoricalPath;
    }

    public void setSaveHistoricalPathKey(String saveHistoricalPathKey) {
        this.saveHistoricalPathKey = saveHistoricalPathKey;
    }
}
