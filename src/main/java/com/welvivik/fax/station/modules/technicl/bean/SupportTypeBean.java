/*
 * Holds a support type plus a UI flag. The code and name are read-only, while the selection flag
 * is mutable.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;

/**
 * 技术支持类型：编码、名称，isSelect 记录界面上是否选中
 */
public class SupportTypeBean implements Serializable {
    private String code;
    private String name;
    private boolean isSelect;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * selectType sets this on every bean in the list, so exactly one stays true after a choice.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
