/*
 * Extends BasicInfoEntity with the display and write settings of one basic-info parameter: write
 * lock, English name, value range, internal pid, display style and unit name. Each field is a
 * plain get and set with no checks.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;

/**
 * 基本信息参数 (需要用到的部分)
 */
public class VHGBasicInfoEntity extends BasicInfoEntity {
    /**不可写 0不做限制， 1不可写*/
    private int cannotwrite;
    /**英文名直接显示在界面上*/
    private String englishname;
    /**最大值*/
    private String maxvalue;
    /**最小值*/
    private String minvalue;
    /**PID记录此命令和显示的内部关联关系 和协议中的PID没有关系*/
    private String pid;
    /**显示风格，1=净值，2=净值+单位，3=步骤显示+单位，4=黑白块儿 5=黑白块儿+数值+文字描述*/
    private int style;
    /**单位中文显示在界面上*/
    private String unitname;

    /**
     * Returns 0 when never set, which per the field note means writing is not restricted.
     */
    public int getCannotwrite() {
        return cannotwrite;
    }

    public void setCannotwrite(int cannotwrite) {
        this.cannotwrite = cannotwrite;
    }

    public String getEnglishname() {
        return englishname;
    }

    public void setEnglishname(String englishname) {
        this.englishname = englishname;
    }

    /**
     * The bounds are strings, so any numeric comparison against maxvalue and minvalue needs
     * parsing by the caller.
     */
    public String getMaxvalue() {
        return maxvalue;
    }

    public void setMaxvalue(String maxvalue) {
        this.maxvalue = maxvalue;
    }

    public String getMinvalue() {
        return minvalue;
    }

    public void setMinvalue(String minvalue) {
        this.minvalue = minvalue;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * An unset style reads as 0, which is not among the styles 1 to 5 listed on the field.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }
}
