package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

public interface RmiAuxDiagnosisDtcListController {
}
