/*
 * Maps a row of parameter_template_item_ to a parameter template. It holds vehicle and ECU fields,
 * a source code, and comma-joined parameter and curve id lists. The source helpers read or set
 * templateSource as 1 (local) or 2 (server). The list getters split the id strings.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Table("parameter_template_item_")
public class ParameterTemplateItemEntity extends BaseTableEntity {

    @Column("id_")
    public long id;

    @Column("code_")
    public String code;

    @Column("template_name_")
    public String templateName;

    @Column("type_")
    public int type;

    @Column("category_")
    public int category;

    @Column("vehicle_series_")
    public String vehicleSeries;

    @Column("vehicle_model_")
    public String vehicleModel;

    @Column("vehicle_config_")
    public String vehicleConfig;

    @Column("ecu_series_")
    public String ecuSeries;

    @Column("ecu_model_")
    public String ecuModel;

    @Column("ecu_name_")
    public String ecuName;

    @Column("param_ids_")
    public String paramIds;

    @Column("curve_ids_")
    public String curveIds;

    @Column("template_source_")
    public int templateSource;

    @Column("creater_")
    public String creater;

    @Column("username_")
    public String username;

    @Column("ctime_")
    public String ctime;

    /**
     * Only templateSource 1 counts as local. The int default of 0, or any value other than 1 and
     * 2, is neither local nor server.
     */
    public boolean isLocalTemplate() {
        return this.templateSource == 1;
    }

    public void setLocalTemplateSource() {
        this.templateSource = 1;
    }

    public boolean isServerTemplate() {
        return this.templateSource == 2;
    }

    public void setServerTemplateSource() {
        this.templateSource = 2;
    }

    /**
     * A null paramIds gives an empty ArrayList. Otherwise split(",") gives a fixed-size
     * Arrays.asList view, whose add and remove throw UnsupportedOperationException. Trailing empty
     * entries are dropped and spaces are kept, so "a, b," gives ["a", " b"].
     */
    public List<String> getParamIdList() {
        List<String> paramIdList = new ArrayList<>();
        if (this.paramIds != null) {
            paramIdList = Arrays.asList(this.paramIds.split(","));
        }
        return paramIdList;
    }

    /**
     * Splits curveIds the same way as getParamIdList. Null gives an empty ArrayList, and any other
     * value gives a fixed-size list.
     */
    public List<String> getCurveIdList() {
        List<String> curveIdList = new ArrayList<>();
        if (this.curveIds != null) {
            curveIdList = Arrays.asList(this.curveIds.split(","));
        }
        return curveIdList;
    }
}
