package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

/**
 * Entries of the DTC item's diagnosis menu.
 */
public enum DiagnosisMenuType {
    INTELLIGENT_INSPECTION,
    AUX_CLOUD_DIAGNOSIS,
    AUXILIARY_DIAGNOSIS,
    REPOSITORY_HOME_PAGE
}
