/*
 * Defines dynamic-test page events. Most are bare classes built with new that carry only their
 * annotated id. ChangeTestTerm records the test item's name, and Setting has a factory that
 * records nothing.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * 动态测试-页面事件处理
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IDynamicTestBehaviorHandler {
    /**
     * 停止监控
     */
    @UmengBehaviorTrace(eventId = StopMonitor.EVENT_ID)
    class StopMonitor  extends BaseUmengBehaviorImpl{
        /**
         * Has no factory and no parameters, like StartMonitor below.
         */
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.stopMonitor";
    }

    /**
     * 开始监控
     */
    @UmengBehaviorTrace(eventId = StartMonitor.EVENT_ID)
    class StartMonitor  extends BaseUmengBehaviorImpl{
        /**
         * Paired with StopMonitor above; neither records what is being monitored.
         */
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.startMonitor";
    }

    /**
     * 变更测试条件
     */
    @UmengBehaviorTrace(eventId = ChangeTestTerm.EVENT_ID)
    class ChangeTestTerm  extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.changeTestTerm";
        /**
         * dynamicInfo must be non-null, because its name field is read directly. A null or empty
         * name is dropped by addParam.
         */
        public static ChangeTestTerm create(DynamicInfoEntity dynamicInfo){
            ChangeTestTerm item = new ChangeTestTerm();
            item.addParam("title", dynamicInfo.name);
            return item;
        }
    }

    /**
     * 设置
     */
    @UmengBehaviorTrace(eventId = Setting.EVENT_ID)
    class Setting  extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.setting";
        /**
         * The dynamicInfo argument is not read, so the event carries only its id and params()
         * returns null.
         */
        public static Setting create(DynamicInfoEntity dynamicInfo){
            return new Setting();
        }
    }

    /**
     * 选择状态Tab
     */
    @UmengBehaviorTrace(eventId = SelectStatusTab.EVENT_ID)
    class SelectStatusTab extends BaseUmengBehaviorImpl{
        /**
         * The four tab events differ only in EVENT_ID, and none adds parameters.
         */
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectStatusTab";
    }

    /**
     * 选择表格TAB
     */
    @UmengBehaviorTrace(eventId = SelectTableTab.EVENT_ID)
    class SelectTableTab extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectTableTab";
    }

    /**
     * 选择图表Tab
     */
    @UmengBehaviorTrace(eventId = SelectChartTab.EVENT_ID)
    class SelectChartTab extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectChartTab";
    }

    /**
     * 选择设置Tab
     */
    @UmengBehaviorTrace(eventId = SelectSettingTab.EVENT_ID)
    class SelectSettingTab extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectSettingTab";
    }

    /**
     * 创建个性化参数模板
     */
    @UmengBehaviorTrace(eventId = CreateParameterTemplate.EVENT_ID)
    class CreateParameterTemplate extends BaseUmengBehaviorImpl{
        /**
         * Template creation and selection events have no factory that records which template was
         * involved.
         */
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.createParameterTemplate";
    }

    /**
     * 选择个性化参数模板
     */
    @UmengBehaviorTrace(eventId = SelectParameterTemplate.EVENT_ID)
    class SelectParameterTemplate extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectParameterTemplate";
    }

    /**
     * 预览CSV文件列表
     */
    @UmengBehaviorTrace(eventId = PreviewCsvFileList.EVENT_ID)
    class PreviewCsvFileList extends BaseUmengBehaviorImpl{
        /**
         * Built with new like the other bare events here, and this class attaches no details of
         * the file list.
         */
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.previewCsvFileList";
    }


}
