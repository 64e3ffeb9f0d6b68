package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

public interface IDefaultDiagnosisKnowledgeFunction {
}
