/*
 * Carries a woCode string and an int woStatus with accessors and a toString. woStatus reads 0
 * until set, and the fixed serialVersionUID keeps serialized copies compatible as long as it is
 * unchanged.
 */
package com.sytevel.model;

import java.io.Serializable;

public class OuthelpInfo implements Serializable {
    private static final long serialVersionUID = -1L;

    private String woCode;
    private int woStatus;

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    @Override
    public String toString() {
        return "OuthelpInfo{" +
                "woCode='" + woCode + '\'' +
                ", woStatus=" + woStatus +
                '}';
    }
}
