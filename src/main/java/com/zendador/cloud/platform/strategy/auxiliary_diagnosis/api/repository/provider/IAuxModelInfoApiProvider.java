package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

public interface IAuxModelInfoApiProvider {
}
