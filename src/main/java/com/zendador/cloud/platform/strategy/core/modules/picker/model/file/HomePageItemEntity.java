package com.zendador.cloud.platform.strategy.core.modules.picker.model.file;

import java.io.Serializable;

/**
 * A shortcut on the file picker's home page: a title and the folder it opens.
 */
public class HomePageItemEntity implements Serializable {
    private String title;
    private String path;

    public HomePageItemEntity(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
