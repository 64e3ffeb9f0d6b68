/*
 * Maps one CAN filter setting per canId to the can_filter_settings_ table, holding a remark, a
 * selected flag and an active flag that has no @Column mapping. Equality and hashing follow canId
 * alone, and getCanFilterInfo copies canId and remark into a new protocol-level
 * CanFilterInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.annotation.Unique;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("can_filter_settings_")
public class CanFilterSettingsInfoEntity extends BaseTableEntity {
    @Column("can_id_")
    @Unique
    private String canId;
    @Column("remark_")
    private String remark;
    @Column("selected_")
    private Boolean selected;
    @Ignore
    private Boolean active;

    public String getCanId() {
        return canId;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A null flag reads as false, so only a stored TRUE returns true; isActive works the same way.
     */
    public boolean isSelected() {
        return selected == Boolean.TRUE;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public boolean isActive() {
        return active == Boolean.TRUE;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        // Two settings with the same non-null canId, for example both "1A0", are equal even when
        // remark or selected differ; a null canId on either side falls back to BaseTableEntity's
        // equals.
        if(obj instanceof CanFilterSettingsInfoEntity) {
            String canId = ((CanFilterSettingsInfoEntity) obj).canId;
            if(canId != null && canId.equals(this.canId)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null canId hashes as the empty string, 0, so hashCode stays consistent with the
        // canId-based equality.
        String canId = this.canId != null ? this.canId : "";
        return canId.hashCode();
    }

    public CanFilterInfoEntity getCanFilterInfo() {
        CanFilterInfoEntity info = new CanFilterInfoEntity();
        info.canId = canId;
        info.remark = remark;
        return info;
    }
}
