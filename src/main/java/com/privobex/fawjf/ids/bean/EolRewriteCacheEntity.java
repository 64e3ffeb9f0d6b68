package com.privobex.fawjf.ids.bean;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * A downloaded rewrite (flash) package kept for offline rewriting: the decrypted file, the apply
 * order it belongs to, and that order as JSON.
 */
@Table("eol_rewrite_cache_")
public class EolRewriteCacheEntity extends BaseTableEntity {

    @Column("apply_eol_order_id_")
    private String applyEolOrderId;

    @Column("applicantUsername")
    private Long applicantUsername;

    @Column("data_")
    private String data;

    @Column("file_name_")
    private String fileName;

    @Column("file_path_")
    private String filePath;

    public String getApplyEolOrderId() {
        return applyEolOrderId;
    }

    public void setApplyEolOrderId(String applyEolOrderId) {
        this.applyEolOrderId = applyEolOrderId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The apply order read back from the stored JSON; a new read on every call.
     */
    public RewriteApplyBean getCacheEntity() {
        return GsonConvertFactory.getInstance().fromJson(data, RewriteApplyBean.class);
    }
}
