package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base;

public class BaseAuxDiagnosisApiAction {
}
