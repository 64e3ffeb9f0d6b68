package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;

/**
 * The texts the screens show for trouble code types.
 */
public class ResourcesHelper {

    private static final ResourcesHelper INSTANCE = new ResourcesHelper();

    public static ResourcesHelper get() {
        return INSTANCE;
    }

    /**
     * The name of the type, such as 当前故障码 for A; "" for NONE or null.
     */
    public static String getDtcTypeDescription(Context context, DtcType dtcType) {
        if (dtcType == null) {
            return "";
        }
        switch (dtcType) {
            case A:
                return context.getString(R.string.dtc_type_description_a);
            case B:
                return context.getString(R.string.dtc_type_description_b);
            case C:
                return context.getString(R.string.dtc_type_description_c);
            case D:
                return context.getString(R.string.dtc_type_description_d);
            case E:
                return context.getString(R.string.dtc_type_description_e);
            default:
                return "";
        }
    }

    public String getDescription(Context context, DtcType dtcType) {
        return getDtcTypeDescription(context, dtcType);
    }

    /**
     * The result of clearing codes of the type, such as 当前故障码清除成功.
     */
    public String getClearDtcDescription(Context context, DtcType dtcType, boolean successful) {
        return context.getString(successful ? R.string.dtc_clear_result_success : R.string.dtc_clear_result_failure,
                getDtcTypeDescription(context, dtcType));
    }
}
