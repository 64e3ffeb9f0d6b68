/*
 * Maps one track point to a row of the OuthelpPosInfo table through xUtils annotations, each field
 * bound to the column named beside it. woCode and index place a point in its order's sequence, and
 * success records its upload state; all three are set through the setters before the row is
 * stored.
 */
package com.sytevel.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One position of a rescue order's track, uploaded in OuthelpData and kept until sent (success 1 = uploaded, 2 = not uploaded) in the xUtils database.
 */
@Table(name = "OuthelpPosInfo")
public class OuthelpPosInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "woCode")
    private String woCode;
    @Column(name = "index")
    private int index;
    @Column(name = "latitude")
    private double latitude;
    @Column(name = "longitude")
    private double longitude;
    /**
     * The Java field is time but the column is locationTime, so any query or where clause written
     * against the table must use the column name.
     */
    @Column(name = "locationTime")
    private int time;
    /**
     * Has a setter but no getter, so the value is read back only through toString or from the
     * database.
     */
    @Column(name = "success")
    private int success;

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "OuthelpPosInfo{" +
                "id=" + id +
                ", woCode=" + woCode +
                ", index=" + index +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", time=" + time +
                ", success=" + success +
                "}";
    }
}
