/*
 * Maps one row of table search_new_history_. It is the same shape as SearchHistoryEntiy without
 * searchType, so every row in this table belongs to the one new search.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.AssignType;

import java.io.Serializable;

/**
 * One keyword of the new knowledge search of a user; cTime orders the rows.
 */
@Table("search_new_history_")
public class SearchNewHistoryEntiy implements Serializable {
    /**
     * Auto-increment key with no accessors, read and written only by the library.
     */
    @Column("id_")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    @Column("username_")
    private String userName;
    @Column("his_keyword_")
    private String his_keyword;
    /**
     * A long timestamp stored under column ctime_.
     */
    @Column("ctime_")
    private long cTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHis_keyword() {
        return his_keyword;
    }

    public void setHis_keyword(String his_keyword) {
        this.his_keyword = his_keyword;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }
}
