/*
 * Maps a trouble code record to the dtc_details_ table with a custom-assigned string id, the
 * DtcType stored as its type name and the details stored as JSON text. The transient entity field
 * caches the parsed DtcInfoEntity: getEntity fills it from dtcInfo on first use, and setEntity
 * stores the object and rewrites dtcInfo from it.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.AssignType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.io.Serializable;

@Table("dtc_details_")
public class DtcDetailsEntity implements Serializable {
    @Column("id_")
    @PrimaryKey(AssignType.CUSTOM_ASSIGN)
    private String id;
    @Column("dtc_type_")
    private String dtcType;
    @Column("dtc_info_")
    private String dtcInfo;
    @Ignore
    private transient DtcInfoEntity entity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DtcType getDtcType() {
        return DtcType.valueOfTypeName(dtcType);
    }

    public void setDtcType(DtcType dtcType) {
        // A null type is stored as an empty string instead of null.
        this.dtcType = dtcType == null ?"" : dtcType.getTypeName();
    }

    public String getDtcInfo() {
        return dtcInfo;
    }

    public void setDtcInfo(String dtcInfo) {
        this.dtcInfo = dtcInfo;
    }

    public DtcInfoEntity getEntity() {
        // Parsing runs only while the cache is empty, so later calls return the same object
        // without touching dtcInfo again.
        if(entity == null) {
            GsonConvertFactory gsonConvertFactory = GsonConvertFactory.getInstance();
            entity = gsonConvertFactory.fromJson(dtcInfo, DtcInfoEntity.class);
        }
        return entity;
    }

    public void setEntity(DtcInfoEntity entity) {
        this.entity = entity;
        // Serializing here keeps the stored JSON column in step with the object just set.
        GsonConvertFactory gsonConvertFactory = GsonConvertFactory.getInstance();
        dtcInfo = gsonConvertFactory.toJson(entity);
    }
}
