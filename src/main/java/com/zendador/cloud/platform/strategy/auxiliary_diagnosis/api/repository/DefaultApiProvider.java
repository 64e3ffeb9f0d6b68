package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository;

public class DefaultApiProvider {
}
