package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

public interface IAuxModelInfoAction {
}
