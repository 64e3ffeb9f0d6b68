package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

public class AuxModelInfoActionImpl {
}
