package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

public class DefaultAuxDiagnosisTypeDataModel extends DefaultDiagnosticKnowledgeDataModel {
}
