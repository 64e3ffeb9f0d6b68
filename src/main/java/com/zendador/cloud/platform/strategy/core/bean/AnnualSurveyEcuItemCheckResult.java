/*
 * Holds, in serializable form, what one ECU's annual survey check produced: a creation time, the
 * ECU summary, basic info entries, readiness states and trouble codes grouped by DtcType. Every
 * field has a plain getter and setter that stores the reference as given, so the lists and the map
 * stay shared with whoever set them.
 */
package com.zendador.cloud.platform.strategy.core.bean;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What the annual survey (inspection) check read from one ECU: its basic information, readiness states and trouble codes by type.
 */
public class AnnualSurveyEcuItemCheckResult implements Serializable {
    /**
     * A long with no unit fixed by this class; it stays 0 until setCreateTime is called.
     */
    private long createTime;
    private EcuSummary ecu;
    private List<BasicInfoEntity> basicInfo;
    private List<IniInfoEntity> readyStateList;
    /**
     * Keyed by trouble code type; a type missing from the map has no codes recorded, and the whole
     * map is null until set.
     */
    private Map<DtcType, List<DtcInfoEntity>> dtcInfoMap;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public EcuSummary getEcu() {
        return ecu;
    }

    public void setEcu(EcuSummary ecu) {
        this.ecu = ecu;
    }

    public List<BasicInfoEntity> getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(List<BasicInfoEntity> basicInfo) {
        this.basicInfo = basicInfo;
    }

    public List<IniInfoEntity> getReadyStateList() {
        return readyStateList;
    }

    public void setReadyStateList(List<IniInfoEntity> readyStateList) {
        this.readyStateList = readyStateList;
    }

    public Map<DtcType, List<DtcInfoEntity>> getDtcInfoMap() {
        return dtcInfoMap;
    }

    public void setDtcInfoMap(Map<DtcType, List<DtcInfoEntity>> dtcInfoMap) {
        this.dtcInfoMap = dtcInfoMap;
    }
}
