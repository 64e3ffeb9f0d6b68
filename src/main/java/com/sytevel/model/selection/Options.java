/*
 * Pairs a label name with a list of CommonType entries. The name can be set only through the
 * constructor and has no getter.
 */
package com.sytevel.model.selection;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /**
     * 标签名称
     */
    private String name;

    /**
     * Starts as an empty ArrayList, so getList returns null only after setList is passed null.
     */
    private List<CommonType> list = new ArrayList<CommonType>();

    public Options(String name) {
        this.name = name;
    }

    public List<CommonType> getList() {
        return list;
    }

    public void setList(List<CommonType> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Options{" +
                "name='" + name + '\'' +
                ", list=" + list +
                '}';
    }
}
