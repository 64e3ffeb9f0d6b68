/*
 * Extends ParameterInfoEntity with display and selection state for one parameter: a cached display
 * name, chart, name and report flags, a work-condition range with its text value, and attached
 * monitor data. It classifies the item's style into multi-state, status-light and test-status
 * cases from getItemStyleType and the content list, and folds the item's min and max bounds into a
 * running range. hashCode depends only on sid.
 */
package com.zendador.cloud.platform.strategy.core.domain.model;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;

public class ParameterItemModel extends ParameterInfoEntity {
    @GsonIgnore
    private WorkConditionRangeEntity extent;
    @GsonIgnore
    private String extentValue;

    // 显示名称
    @SerializedName("displayName")
    private String displayName;
    private Boolean isShowToChart = true;
    private Boolean nameSelected = false;
    private Boolean reportSelected = false;

    @GsonIgnore
    private ParameterMonitorInfoItemEntity monitorInfo;

    public String getExtentValue() {
        return extentValue;
    }

    public void setExtentValue(String extentValue) {
        this.extentValue = extentValue;
    }

    public WorkConditionRangeEntity getExtent() {
        return extent;
    }

    public void setExtent(WorkConditionRangeEntity extent) {
        // Replaces only when no range is set or the new one differs by equals; an equal argument
        // keeps the existing instance.
        if(this.extent == null || !this.extent.equals(extent)) {
            this.extent = extent;
        }
    }

    public boolean isNameSelected() {
        return nameSelected == Boolean.TRUE;
    }

    public void setNameSelected(boolean nameSelected) {
        this.nameSelected = nameSelected;
    }

    public boolean isReportSelected() {
        return reportSelected == Boolean.TRUE;
    }

    public void setReportSelected(boolean reportSelected) {
        this.reportSelected = reportSelected;
    }

    /**
     * Returns the boxed flag as is, so a caller that set null gets null back.
     */
    public Boolean isShowToChart(){
        return this.isShowToChart;
    }

    public void setShowToChart(Boolean showToChart){
        this.isShowToChart = showToChart;
    }

    public ParameterItemModel buildDisplayName(){
        // Called for its side effect of filling the cached name, then returns this for chaining.
        getDisplayName();
        return this;
    }

    public String getDisplayName(){
        // A missing or empty name is filled from getNameByUnit and cached; if that also yields
        // null or empty, the lookup repeats on the next call.
        if(displayName == null || "".equals(displayName)){
            displayName = getNameByUnit();
        }
        return displayName;
    }

    public boolean isMultipleStyle() {
        ItemStyleType style = getItemStyleType();
        return style == ItemStyleType.SWITCH
                || style == ItemStyleType.OPTION
                || style == ItemStyleType.SWITCH_VALUE
                || style == ItemStyleType.TEST_STATUS;
    }

    public boolean hasStatusLight(){
        // 开关类样式，且内容中同时存在开、关两种取值
        ItemStyleType itemStyleType = getItemStyleType();
        // Unlike isMultipleStyle, TEST_STATUS is left out here.
        boolean isSwitchStyle =  itemStyleType == ItemStyleType.SWITCH || itemStyleType == ItemStyleType.OPTION || itemStyleType == ItemStyleType.SWITCH_VALUE;
        boolean hasContentValue = false;
        // At least two entries are needed, and their contentEn values must cover both an on and an
        // off value per SwitchValueConfig: on plus off gives true, on plus on gives false.
        if(content != null && content.size() >= 2) {
            boolean leftLightOn = false;
            boolean rightLightOn = false;
            for(ContentEntity contentItem : content) {
                if (SwitchValueConfig.isOn(contentItem.contentEn)) {
                    leftLightOn = true;
                }
                if(SwitchValueConfig.isOff(contentItem.contentEn)){
                    rightLightOn = true;
                }
            }
            hasContentValue = leftLightOn && rightLightOn;
        }

        return isSwitchStyle && hasContentValue;
    }

    public boolean hasDynamicTestStatus(){
        boolean isTestStatusStyle = getItemStyleType() == ItemStyleType.TEST_STATUS;
        boolean hasContentValue = false;
        // Any non-empty content list qualifies, whatever its entries hold.
        if(content != null && content.size() >= 1) {
            hasContentValue = true;
        }
        return isTestStatusStyle && hasContentValue;
    }

    public ParameterMonitorInfoItemEntity getMonitorInfo() {
        return monitorInfo;
    }

    public void setMonitorInfo(ParameterMonitorInfoItemEntity monitorInfo) {
        this.monitorInfo = monitorInfo;
    }

    /**
     * Widens the chart range (first = max, second = min) so that it also covers this parameter's
     * maxValue and minValue. A bound that is missing or not a number leaves that side as it is.
     */
    public ProtocolPair<Double, Double> getParameterTestRange(Double max, Double min) {
        // With max 10.0, min 0.0, maxValue "12.5" and minValue "-3", the result is (12.5, -3.0); a
        // maxValue of "abc" keeps max at 10.0.
        Double itemMax = parseBound(maxValue);
        Double itemMin = parseBound(minValue);
        // A null incoming bound takes the item's value without a comparison, which avoids unboxing
        // null.
        if (itemMax != null && (max == null || itemMax > max)) {
            max = itemMax;
        }
        if (itemMin != null && (min == null || itemMin < min)) {
            min = itemMin;
        }
        return ProtocolPair.create(max, min);
    }

    private static Double parseBound(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Whitespace is trimmed first; an empty or non-numeric string throws here and becomes
            // null.
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Uses the decimal text of sid, so items with the same sid, such as 42, share a hash
        // whatever their other fields hold.
        return String.valueOf(this.sid).hashCode();
    }
}
