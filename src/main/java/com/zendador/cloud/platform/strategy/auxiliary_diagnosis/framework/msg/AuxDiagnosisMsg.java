package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.msg;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the selected knowledge tree node, with the node's code and label and the project id, as
 * the container hands them to the diagnosis page.
 */
public class AuxDiagnosisMsg {

    public List<DefaultDtcKnowledgeTabEntity> list = new ArrayList<>();
    public String dtcCode;
    public String dtcContent;
    public String projectId;
}
