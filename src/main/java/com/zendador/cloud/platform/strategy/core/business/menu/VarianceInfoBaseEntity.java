/*
 * Flattens several kinds of diagnostic records into one row shape: a sid, a display name,
 * reference and actual values, a unit, a style code and a VarianceCommonType tag naming the source
 * kind. Each constructor copies one source type, sets sign to false and copies isCommon. The JSON
 * keys come from the @SerializedName annotations.
 */
package com.zendador.cloud.platform.strategy.core.business.menu;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.io.Serializable;

public class VarianceInfoBaseEntity implements Serializable {
    @SerializedName(value = "sid")
    public int sid;
    @SerializedName(value = "isCommon")
    @GsonIgnore
    public int isCommon;
    @SerializedName(value = "style")
    @GsonIgnore
    public int style;
    @SerializedName(value = "name")
    @GsonIgnore
    public String name;
    @SerializedName(value = "actual")
    public String actualValue;
    @SerializedName(value = "reference")
    public String referenceValue;
    @SerializedName(value = "unitName")
    @GsonIgnore
    public String unitName;

    // 是否有XSET信息
    @SerializedName(value = "xset")
    @GsonIgnore
    public int xsetNum;

    // 是否有冻结帧
    @SerializedName(value = "frame")
    @GsonIgnore
    public int frameNum;

    @SerializedName(value = "sign")
    @GsonIgnore
    public boolean sign;

    @GsonIgnore
    public VarianceCommonType type;

    /**
     * Turns the stored style code into an ItemStyleType through parseStyle; rows built from basic
     * and DTC records leave style at 0.
     */
    public ItemStyleType getItemStyleType() {
        return ItemStyleType.parseStyle(style);
    }

    public VarianceInfoBaseEntity() {
    }

    /**
     * A basic record supplies only name, value and sid, so unit and actual stay null and style
     * stays 0.
     */
    public VarianceInfoBaseEntity(BasicInfoEntity entity) {
        this.type = VarianceCommonType.BASIC;
        this.referenceValue = entity.value;
        this.name = entity.name;
        this.sid = entity.sid;
        this.sign = false;
        this.isCommon = entity.isCommon;
    }

    /**
     * Sets unit and style but leaves actual null.
     */
    public VarianceInfoBaseEntity(IniInfoEntity entity) {
        this.type = VarianceCommonType.INI;
        this.referenceValue = entity.value;
        this.unitName = entity.unitName;
        this.style = entity.style;
        this.name = entity.name;
        this.sid = entity.sid;
        this.sign = false;
        this.isCommon = entity.isCommon;
    }

    /**
     * Maps differently from the others: the code becomes the name, the content becomes the
     * reference value and the fmi becomes the actual value.
     */
    public VarianceInfoBaseEntity(DtcInfoEntity entity) {
        this.type = VarianceCommonType.DTC;
        this.referenceValue = entity.content;
        this.actualValue = entity.fmi;
        this.name = entity.code;
        this.sid = entity.sid;
        this.sign = false;
        this.isCommon = entity.isCommon;
    }

    /**
     * Freeze frame, XSET and parameter records map the same way, with actual set to an empty
     * string rather than left null.
     */
    public VarianceInfoBaseEntity(FreezeFrameInfoEntity entity) {
        this.type = VarianceCommonType.FREEZEFRAME;
        this.referenceValue = entity.value;
        this.actualValue = "";
        this.unitName = entity.unitName;
        this.style = entity.style;
        this.name = entity.name;
        this.sid = entity.sid;
        this.sign = false;
        this.isCommon = entity.isCommon;
    }

    public VarianceInfoBaseEntity(XsetInfoEntity entity) {
        this.type = VarianceCommonType.XSET;
        this.referenceValue = entity.value;
        this.actualValue = "";
        this.unitName = entity.unitName;
        this.style = entity.style;
        this.name = entity.name;
        this.sid = entity.sid;
        this.sign = false;
        this.isCommon = entity.isCommon;
    }

    public VarianceInfoBaseEntity(ParameterItemModel entity) {
        this.type = VarianceCommonType.PARAMETER;
        this.referenceValue = entity.value;
        this.actualValue = "";
        this.unitName = entity.unitName;
        this.style = entity.style;
        this.name = entity.name;
        this.sid = entity.sid;
        this.sign = false;
        this.isCommon = entity.isCommon;
    }

    /**
     * Sets no reference, actual or unit value, so all three stay null.
     */
    public VarianceInfoBaseEntity(DynamicInfoEntity entity) {
        this.type = VarianceCommonType.DYNAMIC;
        this.style = entity.style;
        this.name = entity.name;
        this.sid = entity.sid;
        this.sign = false;
        this.isCommon = entity.isCommon;
    }

    /**
     * Only the value 1 counts as common; 0, 2 or any other value gives false.
     */
    public boolean isCommon() {
        return isCommon == 1;
    }

    /**
     * Marks common items with a trailing asterisk: name "Speed" with isCommon 1 gives "Speed*",
     * with isCommon 0 gives "Speed".
     */
    public String getItemName() {
        return isCommon() ? name + "*" : name;
    }
}
