/*
 * Mutable holder of one wheel label; setName can replace the name after construction.
 */
package com.welvivik.fax.station.mine.bean;

/**
 * 年月选择滚轮的一项，如 "2024" 或 "03"
 */
public class TimeBean {
    private String name;

    public TimeBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
