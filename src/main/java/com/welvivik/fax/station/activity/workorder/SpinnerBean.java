/*
 * Value object keyed by its name. equals compares names with TextUtils.equals, so two null names
 * are equal, and hashCode returns 0 for a null name to stay consistent with equals. toString
 * returns the name itself.
 */
package com.welvivik.fax.station.activity.workorder;

import android.text.TextUtils;

/**
 * 选择器的一项（如车牌省份简称）；两项文字相同即相等，用于在列表中查找选中位置
 */
public class SpinnerBean {
    private final String name;

    public SpinnerBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpinnerBean && TextUtils.equals(name, ((SpinnerBean) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
