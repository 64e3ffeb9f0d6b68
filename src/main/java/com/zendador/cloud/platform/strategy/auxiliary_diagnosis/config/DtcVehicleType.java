package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

public enum DtcVehicleType {
}
