package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.msg;

public class AuxDiagnosisMsg {
}
