/*
 * Wraps a list of CountWithStatus records in one data field, which stays null until setData is
 * called.
 */
package com.sytevel.model.middata;

import com.sytevel.model.CountWithStatus;

import java.util.List;

/**
 * 包含状态的数量信息
 */

public class CountWithStatusData {

    public List<CountWithStatus> getData() {
        return data;
    }

    public void setData(List<CountWithStatus> data) {
        this.data = data;
    }

    private List<CountWithStatus> data;


}
