/*
 * Writes dynamic-test CSV data. On start it makes a fresh per-run file collector, lets the parent
 * load the shared state, then writes the header, tagged with the work condition's tag when one is
 * active. Each monitor sample becomes a row in that file and is also passed to the shared realtime
 * collector. recordSetting separately writes a block into the shared DataCsvFileCollector under a
 * setting title: the chosen test project, its parameter lines and the test status.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultDynamicTestCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestCsvRecorder;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;

public class DynamicTestCsvRecorder extends CurveChartTestCsvRecorder {

    /**
     * Per-run file collector, replaced on each start; the inherited onRecordStop leaves it set.
     */
    protected DefaultDynamicTestCsvFileCollector     collector              ;

    protected static volatile DynamicTestCsvRecorder INSTANCE;

    /**
     * Despite the name, returns the same shared instance after the first call, built under
     * double-checked locking.
     */
    public static DynamicTestCsvRecorder create() {
        if (INSTANCE == null) {
            synchronized (DynamicTestCsvRecorder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DynamicTestCsvRecorder();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected void onRecordStart(){
        collector = new DefaultDynamicTestCsvFileCollector();
        collector.createNewFile();
        // Must run before collector.start, since it fills mSelectedParamItems, isOnWorkCondition
        // and selectWorkCondition.
        super.onRecordStart();
        // 保存动态读数标题
        if (isOnWorkCondition && selectWorkCondition != null){
            collector.start(mSelectedParamItems, selectWorkCondition.getTag());
        } else{
            collector.start(mSelectedParamItems);
        }


    }

    @Override
    protected void onRecordMonitor(ParameterMonitorDataModel model){
        // Reads the field once, so the null check and the write use the same collector even if a
        // start replaces it. Samples that arrive before any start are dropped, including the
        // shared realtime write.
        DefaultDynamicTestCsvFileCollector collector = this.collector;
        if (collector != null){
            // 保存动态读数内容
            collector.writeLine(getValues(model));
            super.onRecordMonitor(model);
        }
    }

    public void recordSetting(DynamicInfoEntity dynamicInfoEntity, DynamicTestDataModel dataModel){
        execute(()->{
            // 测试项目设置
            List<String> list = _generate_csv_content(dynamicInfoEntity, dataModel);
            DataCsvFileCollector.getInstance()
                    .record(getString(R.string.collector_csv_file_data_dynamic_test_setting_title), list);
        });
    }

    /**
     * Lines come in a fixed order: project name, parameter lines, then status. A failure inside
     * the parameter part is caught, so the project and status lines are still written.
     */
    private List<String> _generate_csv_content(DynamicInfoEntity dynamicInfoEntity, DynamicTestDataModel dataModel){
        List<String> datas = new ArrayList<>();
        DataCsvFileCollector dataCollector = DataCsvFileCollector.getInstance();
        List<DynamicParameterInfoEntity> parameterInfoEntities = dynamicInfoEntity.dynamicParameterInfos;

        datas.add(dataCollector.generateLineCsvText(getString(R.string.collector_csv_file_data_dynamic_test_project),
                dynamicInfoEntity.name));
        try {
            // 测试项目
            int count = parameterInfoEntities.size();
            if (count > 0){
                String title = "";
                title = getString(R.string.collector_csv_file_data_dynamic_test_parameter);
                // 停缸测试
                if(DynamicTestType.parseDynamicInfoEntity(dynamicInfoEntity) == DynamicTestType.CylinderDeactivation){
                    List<DynamicParameterInfoEntity> subs = dataModel.getSelectedTerm().dynamicParameterInfos;
                    Integer id = parameterInfoEntities.get(0).sid;
                    if (id != null && subs != null){
                        int dc = subs.size();
                        if (dc > 0){
                            for (int i=0; i < dc ;i++){
                                DynamicParameterInfoEntity item = subs.get(i);
                                if (item != null){
                                    String state = "";
                                    if (id.equals(item.sid)){
                                        state = "关";
                                    }else{
                                        state = "开 ";
                                    }
                                    datas.add(dataCollector.generateLineCsvText(i == 0 ? title : "",
                                            item.name, state));
                                }
                            }
                        }
                    }

                }else{
                    // Every other type splits each parameter value on "_". The first part is
                    // mapped to display text against the parameter's content, and the second part,
                    // if there is one, becomes a fourth column, e.g. "3_km/h" gives "km/h" and "3"
                    // gives "". Parameters with a null value or null display text are skipped, and
                    // every line repeats the title.
                    for (int i=0; i < count ;i++){
                        DynamicParameterInfoEntity entity =parameterInfoEntities.get(i);
                        if (entity != null){
                            if (entity.value != null){
                                String[] arr = entity.value.split("_");
                                String v = ItemStyleVerifyTools.getContentForValue(arr[0], entity.content, false);
                                if (v != null){
                                    String v2;
                                    if (arr.length > 1){
                                        v2 = arr[1];
                                    }else {
                                        v2 = "";
                                    }
                                    datas.add(dataCollector.generateLineCsvText(title, entity.name, v, v2));
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            // Any exception here, such as from a null parameter list or a null selected term,
            // drops the remaining parameter lines; the status line below is still added.
            e.printStackTrace();
        }
        // 测试状态
        datas.add(dataCollector.generateLineCsvText(getString(R.string.collector_csv_file_data_dynamic_test_status)
                , dataModel.getStatus()));

        return datas;
    }
}
