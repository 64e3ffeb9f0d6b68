package com.zendador.cloud.platform.sdk.core.database.entity;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.enums.AssignType;

import java.io.Serializable;

/**
 * Base of the records kept in tables: the row id (0 until stored) and when the record was made.
 */
public class BaseTableEntity implements Serializable {

    @Column("entity_id_")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long entityId;

    @Column("c_time_")
    private long cTime;

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    /**
     * Two stored records of the same class are equal when their row ids are.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != getClass()) return false;
        BaseTableEntity other = (BaseTableEntity) obj;
        return entityId > 0 && entityId == other.entityId;
    }

    @Override
    public int hashCode() {
        return entityId > 0 ? (int) (entityId ^ (entityId >>> 32)) : System.identityHashCode(this);
    }
}
