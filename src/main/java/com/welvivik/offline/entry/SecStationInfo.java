/*
 * Maps one secondary service station to a row of the xUtils table SubStation. Each row has a
 * generated integer id and three text columns for code, full name and short name.
 */
package com.welvivik.offline.entry;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Description:车主服务站所属维保下次站（次服务商）对象
 */
@Table(name = "SubStation")
public class SecStationInfo implements Serializable {
    @Column(isId = true, name = "id", property = "NOT NULL")
    private int id;
    /**
     * NOT NULL is added to this column's definition, so the database refuses to save an object
     * whose secCode is null.
     */
    @Column(name = "sec_station_code", property = "NOT NULL")
    private String secCode; //次服务商编码
    @Column(name = "sec_station_name")
    private String secName; //次服务商名称
    @Column(name = "sec_simple_name")
    private String secSimpleName; //次服务商简称


    public SecStationInfo() {
    }

    /**
     * This constructor leaves id at 0. The id field is private and has no accessor here, so code
     * outside this class cannot read it.
     */
    public SecStationInfo(String secCode, String secName, String secSimpleName) {
        this.secCode = secCode;
        this.secName = secName;
        this.secSimpleName = secSimpleName;
    }

    public String getSecCode() {
        return secCode;
    }

    public void setSecCode(String secCode) {
        this.secCode = secCode;
    }

    public String getSecName() {
        return secName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public String getSecSimpleName() {
        return secSimpleName;
    }

    public void setSecSimpleName(String secSimpleName) {
        this.secSimpleName = secSimpleName;
    }
}
