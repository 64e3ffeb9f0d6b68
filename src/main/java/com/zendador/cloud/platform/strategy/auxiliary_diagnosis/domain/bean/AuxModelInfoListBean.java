package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean;

public class AuxModelInfoListBean {
}
