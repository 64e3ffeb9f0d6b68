package com.zendador.cloud.platform.strategy.core.helper;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;

/**
 * Settings of the one-key diagnosis: the ECU models (comma separated) that the vehicle trouble
 * code read is restricted to; none means every ECU is read.
 */
public class OneKeyDiagnoseHelper {

    private static final String KEY_ECU_MODELS = "OneKeyDiagnoseEcuModels";
    private static final OneKeyDiagnoseHelper INSTANCE = new OneKeyDiagnoseHelper();

    public static OneKeyDiagnoseHelper getInstance() {
        return INSTANCE;
    }

    public String getEcuModels() {
        return PreferenceSettings.getInstance().obtainTargetInfo(KEY_ECU_MODELS, String.class);
    }

    public void setEcuModels(String ecuModels) {
        PreferenceSettings.getInstance().saveTargetInfo(KEY_ECU_MODELS, ecuModels);
    }
}
