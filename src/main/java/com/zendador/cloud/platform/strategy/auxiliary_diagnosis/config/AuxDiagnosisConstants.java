package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the auxiliary diagnosis was opened with a connected box (support mark): set by the query
 * screens while they are open and read by the diagnosis presenter.
 */
public final class AuxDiagnosisConstants {

    private static final String PREFERENCES_NAME = "auxiliary_diagnosis";
    private static final String KEY_SUPPORT_MARK = "support_mark";

    private AuxDiagnosisConstants() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setSupportMark(Context context, boolean supported) {
        preferences(context).edit().putBoolean(KEY_SUPPORT_MARK, supported).apply();
    }

    public static boolean getSupportMark(Context context) {
        return preferences(context).getBoolean(KEY_SUPPORT_MARK, false);
    }

    public static void clearSupportMark(Context context) {
        preferences(context).edit().remove(KEY_SUPPORT_MARK).apply();
    }
}
