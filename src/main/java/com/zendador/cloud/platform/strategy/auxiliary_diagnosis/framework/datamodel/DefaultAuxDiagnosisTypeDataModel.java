package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/**
 * Data of the auxiliary diagnosis query screen (brands, series, models, assemblies, fault codes and
 * components). It holds the same lists as the diagnostic knowledge query, so it reuses that model.
 */
public class DefaultAuxDiagnosisTypeDataModel extends DefaultDiagnosticKnowledgeDataModel {
}
