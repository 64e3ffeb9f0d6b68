package com.zendador.cloud.platform.strategy.core.framework.event;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;

public class SettingWorkConditionEvent<T> extends BaseEventImpl<T> {
    public SettingWorkConditionEvent(@NonNull Type name) {
        super(name.name());
    }

    /**
     * Both events carry a WorkConditionOption, for the parameter test here and the dynamic test
     * below. The event name tells the receiver which one it is.
     */
    public static SettingWorkConditionEvent<WorkConditionOption> changeParameterWorkConditionState() {
        return new SettingWorkConditionEvent<>(Type.CHANGE_OPTION_PARAMETER);
    }

    public static SettingWorkConditionEvent<WorkConditionOption> changeDynamicTestWorkConditionState() {
        return new SettingWorkConditionEvent<>(Type.CHANGE_OPTION_DYNAMIC_TEST);
    }

    public static enum Type {
        CHANGE_OPTION_PARAMETER,
        CHANGE_OPTION_DYNAMIC_TEST
    }
}
