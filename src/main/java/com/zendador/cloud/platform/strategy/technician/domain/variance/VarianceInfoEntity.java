/*
 * Database row for one ECU model's variance record. It holds vehicle connection fields as plain
 * columns, plus a serialized VarianceInfoJsonEntity in varianceJsonInfo_. updateConnectToJson
 * writes the same connection values into both the columns and the JSON, keeping the two in step.
 * Reads of the JSON part, including hasSign, parse the stored text on each call.
 */
package com.zendador.cloud.platform.strategy.technician.domain.variance;

import android.text.TextUtils;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;

@Table("_varianceInfoEntity")
public class VarianceInfoEntity extends BaseTableEntity {

    public VarianceInfoEntity() {
    }

    public VarianceInfoEntity(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    @Column("sid_")
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }


    /**
     * brand, vehicleSeries, vehicleModel and assemblyModel have no accessors, so they change only
     * through updateConnectToJson.
     */
    @Column("brand_")
    private String brand;

    @Column("vehicleSeries_")
    private String vehicleSeries;

    @Column("vehicleModel_")
    private String vehicleModel;

    @Column("assemblyModel_")
    private String assemblyModel;
    @Column("ecuModel_")
    private String ecuModel;

    public String getCarBoxVersion() {
        return carBoxVersion;
    }

    public void setCarBoxVersion(String carBoxVersion) {
        this.carBoxVersion = carBoxVersion;
    }

    @Column("carBoxVersion_")
    private String carBoxVersion;

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    /**
     * When the text is null or empty, it returns a new entity seeded with the current ecuModel,
     * and that entity is not stored. The text is otherwise parsed afresh on each call, so edits to
     * the result are kept only through updateConnectToJson or setVarianceJsonInfo.
     */
    public VarianceInfoJsonEntity getVarianceJsonEntity() {
        VarianceInfoJsonEntity varianceInfoJsonEntity;
        if (TextUtils.isEmpty(varianceJsonInfo)) {
            varianceInfoJsonEntity = new VarianceInfoJsonEntity(getEcuModel());
            return varianceInfoJsonEntity;
        } else {
            varianceInfoJsonEntity = GsonHelper.fromJson(varianceJsonInfo, VarianceInfoJsonEntity.class);
            return varianceInfoJsonEntity;
        }
    }

    /**
     * The columns are set first, then the JSON is parsed, updated with the same values and written
     * back. If parsing yields null, the columns change but the stored JSON does not.
     */
    public void updateConnectToJson(String brand, String vehicleSeries, String vehicleModel, String assemblyModel, String sid) {
        updateConnectInfo(brand, vehicleSeries, vehicleModel, assemblyModel, sid);

        VarianceInfoJsonEntity varianceInfoJsonEntity = getVarianceJsonEntity();
        if (varianceInfoJsonEntity != null) {
            varianceInfoJsonEntity.updateConnectInfo(brand, vehicleSeries, vehicleModel, assemblyModel, sid);
            this.varianceJsonInfo = GsonHelper.toJson(varianceInfoJsonEntity);
        }
    }

    private void updateConnectInfo(String brand, String vehicleSeries, String vehicleModel, String assemblyModel, String sid) {
        this.brand = brand;
        this.vehicleSeries = vehicleSeries;
        this.vehicleModel = vehicleModel;
        this.assemblyModel = assemblyModel;
        this.sid = sid;
    }


    @Column("varianceJsonInfo_")
    private String varianceJsonInfo;

    public String getVarianceJsonInfo() {
        return varianceJsonInfo;
    }

    public void setVarianceJsonInfo(String varianceJsonInfo) {
        this.varianceJsonInfo = varianceJsonInfo;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    private boolean uploaded = false;

    @Column("lastVerifiedCarBoxVersion_")
    private String lastVerifiedCarBoxVersion;

    public String getLastVerifiedCarBoxVersion() {
        return lastVerifiedCarBoxVersion;
    }

    public void setLastVerifiedCarBoxVersion(String lastVerifiedCarBoxVersion) {
        this.lastVerifiedCarBoxVersion = lastVerifiedCarBoxVersion;
    }

    /**
     * Parses the JSON on each call. When the text is unset, it asks a new entity seeded with
     * ecuModel.
     */
    public boolean hasSign() {
        return getVarianceJsonEntity().hasSign();
    }

}
