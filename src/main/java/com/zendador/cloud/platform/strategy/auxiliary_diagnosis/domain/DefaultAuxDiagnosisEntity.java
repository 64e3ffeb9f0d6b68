package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Auxiliary diagnosis content of a DTC: its code, the knowledge project it belongs to, the
 * knowledge tree and the knowledge tabs of the selected node.
 */
public class DefaultAuxDiagnosisEntity implements Serializable {

    public String code;
    public String projectId;

    @SerializedName("taps")
    private List<DefaultDtcKnowledgeTabEntity> tabList;

    @SerializedName("trees")
    private List<DefaultTreeNodeEntity> treeEntityList;

    public List<DefaultDtcKnowledgeTabEntity> getTabList() {
        return tabList;
    }

    public List<DefaultTreeNodeEntity> getTreeEntityList() {
        return treeEntityList;
    }
}
