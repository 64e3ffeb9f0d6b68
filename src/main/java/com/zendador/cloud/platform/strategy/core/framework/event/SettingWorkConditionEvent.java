package com.zendador.cloud.platform.strategy.core.framework.event;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

public class SettingWorkConditionEvent<T> extends BaseEventImpl<T> {
    public SettingWorkConditionEvent(@NonNull Type name) {
        super(name.name());
    }

    /**
     * Both events carry a WorkConditionOption, but from different models: TestTemplateDataModel
     * here, DynamicTestDataModel below. The event name tells the receiver which one to expect.
     */
    public static SettingWorkConditionEvent<TestTemplateDataModel.WorkConditionOption> changeParameterWorkConditionState() {
        return new SettingWorkConditionEvent<>(Type.CHANGE_OPTION_PARAMETER);
    }

    public static SettingWorkConditionEvent<DynamicTestDataModel.WorkConditionOption> changeDynamicTestWorkConditionState() {
        return new SettingWorkConditionEvent<>(Type.CHANGE_OPTION_DYNAMIC_TEST);
    }

    public static enum Type {
        CHANGE_OPTION_PARAMETER,
        CHANGE_OPTION_DYNAMIC_TEST
    }
}
