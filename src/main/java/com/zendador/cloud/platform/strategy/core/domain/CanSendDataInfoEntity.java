/*
 * Maps a row of the can_send_data_ table to one CAN frame: its id and data as strings, its format
 * and type codes, a remark and a sort order. The selected and active flags are marked @Ignore
 * rather than @Column. getCanMessageInfo hands just the frame fields on to a CanMessageInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("can_send_data_")
public class CanSendDataInfoEntity extends BaseTableEntity {

    @Column("can_id_")
    private String canId;
    @Column("can_data_")
    private String canData;

    @Column("frame_format_")
    private int frameFormat;
    @Column("frame_type_")
    private int frameType;

    @Column("remark_")
    private String remark;//描述
    @Ignore
    private Boolean selected;
    @Column("order_")
    private Long order;
    @Ignore
    private Boolean active;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFrameFormat() {
        return frameFormat;
    }

    public void setFrameFormat(int frameFormat) {
        this.frameFormat = frameFormat;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public String getCanId() {
        return canId;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }

    public String getCanData() {
        return canData;
    }

    public void setCanData(String canData) {
        this.canData = canData;
    }

    /**
     * Returns false when selected is null, so callers need not null-check the boxed flag.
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

    /**
     * Returns false when active is null.
     */
    public boolean isActive() {
        return active == Boolean.TRUE;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    /**
     * A null order sorts as 0. intValue keeps only the low 32 bits, so order 5L gives 5.
     */
    public int order() {
        return order == null ? 0 : order.intValue();
    }

    /**
     * Hashes canId followed by canData, with null taken as empty. For example, canId "1A" and
     * canData "FF" hash the string "1AFF". Remark, order, frame format and frame type do not
     * affect the hash.
     */
    @Override
    public int hashCode() {
        return String.valueOf((canId != null ? canId : "") + (canData != null ? canData : "")).hashCode();
    }

    /**
     * Builds a new CanMessageInfoEntity on each call from canId, canData, frameType and
     * frameFormat only. Remark, order and the selected and active flags are not carried over.
     */
    public CanMessageInfoEntity getCanMessageInfo() {
        CanMessageInfoEntity entity = new CanMessageInfoEntity();
        entity.canId = this.canId;
        entity.canData = this.canData;
        entity.frameType = this.frameType;
        entity.frameFormat = this.frameFormat;
        return entity;
    }
}
