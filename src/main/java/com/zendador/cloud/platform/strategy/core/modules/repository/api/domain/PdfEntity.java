/*
 * Maps one row of table repository_pdf_ through the sqlite library's annotations. Each field is
 * stored under the column name given in its @Column.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.AssignType;

import java.io.Serializable;

/**
 * The local copy of a knowledge PDF: the knowledge id, the file path and whether the download
 * finished.
 */
@Table("repository_pdf_")
public class PdfEntity implements Serializable {
    /**
     * Unlike the auto-increment keys of the search history rows, this key is the value passed to
     * setId.
     */
    @Column("id")
    @PrimaryKey(AssignType.CUSTOM_ASSIGN)
    private int id;
    @Column("path_")
    private String path;
    /**
     * False until setDownloadCompleted(true) is called.
     */
    @Column("download_completed_")
    private boolean downloadCompleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDownloadCompleted() {
        return downloadCompleted;
    }

    public void setDownloadCompleted(boolean downloadCompleted) {
        this.downloadCompleted = downloadCompleted;
    }
}
