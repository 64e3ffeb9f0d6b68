package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.enums.AssignType;
import java.io.Serializable;

/**
 * Base of the server records that are kept in tables: the row id and when the record was made.
 */
public class BaseEntity implements Serializable {
    @Column("id_")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private Long id;
    @Column("create_time_")
    private String createTime;

    public Long getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
