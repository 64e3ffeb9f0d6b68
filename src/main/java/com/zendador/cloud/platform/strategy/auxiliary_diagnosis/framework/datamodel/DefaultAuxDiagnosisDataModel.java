/*
 * Carries one auxiliary-diagnosis result for a DTC: the content entity, a string map, the page
 * type and the tab list. Gson fills the tab list from the JSON key taps rather than tabList.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultAuxDiagnosisDataModel extends DtcInfoDataModel {
    public String dtcItemPageType;

    /**
     * 容器列表
     */
    private Map<String, String> container;

    /**
     * 原数据对象（辅助诊断内容信息对象）
     */
    public DefaultAuxDiagnosisEntity data;

    /**
     * 标签分类列表数据
     */
    @SerializedName(value = "taps")
    public List<DefaultDtcKnowledgeTabEntity> tabList;

    /**
     * Never returns null. When no map was set it returns a new empty HashMap on each call, and
     * that map is not stored, so entries put into it are not kept on the model.
     */
    public Map<String, String> getContainer() {
        return container == null ? new HashMap<>(2) : container;
    }

    public void setContainer(Map<String, String> container) {
        this.container = container;
    }

    public DefaultAuxDiagnosisEntity getData() {
        return data;
    }

    public void setData(DefaultAuxDiagnosisEntity data) {
        this.data = data;
    }

    public List<DefaultDtcKnowledgeTabEntity> getTabList() {
        return tabList;
    }

    public void setTabList(List<DefaultDtcKnowledgeTabEntity> tabList) {
        this.tabList = tabList;
    }
}
