package com.privobex.fawjf.ids.bean;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * A downloaded VCI special brush (flash) package kept on the device: the file, the package id and
 * the package detail as JSON.
 */
@Table("vci_package_cache_")
public class VCICacheEntity extends BaseTableEntity {

    @Column("package_id_")
    private long packageId;

    @Column("userName")
    private Long userName;

    @Column("data_json_")
    private String dataJson;

    @Column("file_name_")
    private String fileName;

    @Column("file_path_")
    private String filePath;

    @Ignore
    private SpecialBrushPackageDetailBean detailBean;

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
        this.detailBean = null;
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
     * The package detail read from the stored JSON once and kept, so the list's selection flags
     * set on it stay with this row.
     */
    public SpecialBrushPackageDetailBean getDetailBean() {
        if (detailBean == null) {
            detailBean = GsonConvertFactory.getInstance().fromJson(dataJson, SpecialBrushPackageDetailBean.class);
        }
        return detailBean;
    }
}
