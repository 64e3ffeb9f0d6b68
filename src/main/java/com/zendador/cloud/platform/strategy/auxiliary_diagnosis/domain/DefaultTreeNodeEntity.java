package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

public class DefaultTreeNodeEntity {
}
