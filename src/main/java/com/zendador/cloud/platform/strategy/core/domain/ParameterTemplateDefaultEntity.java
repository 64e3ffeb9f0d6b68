/*
 * Stores a default parameter template as a row of parameter_template_default_. The template object
 * is kept as JSON text in one column, and a parsed copy is cached in a transient field.
 * setTemplateItem writes both forms at once, and getTemplateItem parses the text only when no
 * cached copy exists yet.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.AssignType;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The default parameter template of one ECU and template category. The id is made from the ECU
 * path and the category; the template itself is stored as JSON text.
 */
@Table("parameter_template_default_")
public class ParameterTemplateDefaultEntity implements Serializable {
    /**
     * Its assign type is CUSTOM_ASSIGN and nothing here computes it, so the caller must set it
     * through setEntityId before the row is saved.
     */
    @Column("entity_id_")
    @PrimaryKey(AssignType.CUSTOM_ASSIGN)
    private long entityId;
    @Column("category_")
    private Integer category;
    @Column("vehicle_series_")
    private String vehicleSeries;
    @Column("vehicle_model_")
    private String vehicleModel;
    @Column("vehicle_config_")
    private String vehicleConfig;
    @Column("ecu_series_")
    private String ecuSeries;
    @Column("ecu_model_")
    private String ecuModel;
    @Column("template_name_")
    private String templateName;
    @Column("template_item_")
    private String templateItem;
    @Ignore
    private transient ParameterTemplateItemEntity templateItemEntity;

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Parsed from the stored JSON on first use; null when none was stored.
     */
    public ParameterTemplateItemEntity getTemplateItem() {
        // The cached object is returned as it is, so changes made to it after parsing stay out of
        // the stored JSON until it is passed to setTemplateItem again.
        if (templateItemEntity == null && templateItem != null) {
            templateItemEntity = new Gson().fromJson(templateItem, ParameterTemplateItemEntity.class);
        }
        return templateItemEntity;
    }

    public void setTemplateItem(ParameterTemplateItemEntity templateItem) {
        this.templateItemEntity = templateItem;
        // Passing null clears both forms, so a later getTemplateItem returns null.
        this.templateItem = templateItem == null ? null : new Gson().toJson(templateItem);
    }
}
