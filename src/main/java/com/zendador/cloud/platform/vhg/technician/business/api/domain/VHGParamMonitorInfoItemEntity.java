/*
 * Adds an English name and a style string to the inherited monitor item, both null until set. The
 * accessors are named getEnglishName and setEnglishName, so bean tools see the property as
 * englishName even though the field is spelled englishname.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;

public class VHGParamMonitorInfoItemEntity extends ParameterMonitorInfoItemEntity {
    private String englishname;
    private String style;

    //region Free Methods
    public String getEnglishName() {
        return englishname;
    }

    public void setEnglishName(String englishname) {
        this.englishname = englishname;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
    //endregion Free Methods


}
