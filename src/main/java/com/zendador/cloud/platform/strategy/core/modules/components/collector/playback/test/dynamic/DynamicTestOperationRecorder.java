/*
 * Logs dynamic-test start and setting operations to the playback log. recordSetting sets
 * hasSetting and logs the selected term's name with a curve-chart start method. The onRecordStart
 * override runs the parent's start handling, then logs a dynamic-test start method built from the
 * model returned by copyModel. While hasSetting is false, that model has its status, selected term
 * id and selected term cleared, so the start entry carries no term name.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestOperationRecorder;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

/**
 * 动态测试操作录制器
 * <p>
 * <p>
 */
public class DynamicTestOperationRecorder extends CurveChartTestOperationRecorder<DynamicTestDataModel> {

    /**
     * Lazily creates the shared instance under double-checked locking.
     */
    public static DynamicTestOperationRecorder getInstance() {
        if (mInstance == null) {
            synchronized (DynamicTestOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new DynamicTestOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    private static volatile DynamicTestOperationRecorder mInstance;

    /**
     * Set by recordSetting; onRecordStart reads it to decide whether the logged model keeps its
     * selection.
     */
    private boolean hasSetting = false;

    private DynamicTestOperationRecorder() {
    }

    @Override
    protected void onRecordStart(DynamicTestDataModel model) {
        super.onRecordStart(model);

        DynamicTestDataModel dynamicTestMode = ObservableModelAssistant.copyModel(model);
        if (!hasSetting) {
            dynamicTestMode.setStatus(null);
            dynamicTestMode.setSelectedTestTermId(null);
            dynamicTestMode.setSelectedTerm(null);
            hasSetting = false;
        }

        DynamicInfoEntity dynamicInfoEntity = dynamicTestMode.getSelectedTerm();
        // With no selected term, the description is just the start string.
        String name = dynamicInfoEntity != null ? dynamicInfoEntity.name : "";

        BaseControllerMethod controllerMethod = new DynamicTestControllerHandler.Methods.StartMethod(dynamicTestMode);
        generateTaskOperationLogItem(controllerMethod,
                name + getContext().getResources().getString(R.string.playback_operation_item_dynamic_test_start));
    }

    /**
     * Unlike the start hook, this runs directly on the caller's thread rather than through
     * execute.
     */
    public void recordSetting(DynamicTestDataModel model) {
        hasSetting = true;
        String name = null;
        DynamicInfoEntity dynamicInfoEntity = model.getSelectedTerm();
        if (dynamicInfoEntity != null) {
            name = dynamicInfoEntity.name;
            try {
                // 停缸测试：有参数值为 "1" 时在名字后面加恢复
                if (DynamicTestType.parseDynamicInfoEntity(dynamicInfoEntity) == DynamicTestType.CylinderDeactivation) {
                    for (DynamicParameterInfoEntity item : dynamicInfoEntity.dynamicParameterInfos) {
                        if ("1".equals(item.value)) {
                            name = dynamicInfoEntity.name + getString(R.string.dynamictext_recover);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        BaseControllerMethod controllerMethod = new CurveChartTestControllerHandler.Methods.StartMethod(model);
        // A null name, meaning no selected term, becomes an empty prefix.
        generateTaskOperationLogItem(controllerMethod, (name == null ? "" : name)
                + getContext().getResources().getString(R.string.playback_operation_item_dynamic_test_setting));
    }
}
