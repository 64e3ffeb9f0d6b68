/*
 * Base for curve-chart test recorders that turn live parameter samples into CSV rows. recordStart,
 * recordMonitor and recordStop each hand a hook to the inherited execute. onRecordStart copies the
 * selected parameters, work condition and range map from the test template controller's model into
 * fields, and onRecordStop clears them. getValues builds a row from those fields, so it returns an
 * empty list unless a start has run with no stop since. Every hook also forwards to the shared
 * DataCsvFileCollector realtime recording.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.ExtentEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CurveChartTestCsvRecorder extends BaseCsvRecorder{

    protected WorkConditionEntity selectWorkCondition;
    protected boolean                             isOnWorkCondition = false;                                           // 是否处于工况
    /**
     * Range per parameter sid; used only while a work condition is on, to map a value to an extent
     * label.
     */
    protected HashMap<Integer, WorkConditionRangeEntity> extentMap;
    protected List<ParameterItemModel> mSelectedParamItems;
    protected RmiTestTemplateController           mController;

    public void recordStart() {
        execute(() -> {
            onRecordStart();
        });
    }

    public void recordStop() {
        execute(() -> {
            onRecordStop();
        });
    }

    public void recordMonitor(ParameterMonitorDataModel model){
        execute(()->{
            onRecordMonitor(model);
        });
    }

    protected void onRecordStart(){
        // Looks up the controller registered as "testTemplateController"; the cast throws if
        // another type is registered there.
        mController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        TestTemplateDataModel testModel = mController.$model();

        // A new list, so later changes to the model's selection do not change the columns of a run
        // in progress.
        mSelectedParamItems = new ArrayList<>(testModel.getSelectedParamItems());
        selectWorkCondition = testModel.getSelectWorkCondition();
        isOnWorkCondition = testModel.isWorkCondition();
        extentMap = testModel.getExtentMap();

        DataCsvFileCollector.getInstance().realtimeParamStart();
    }

    protected void onRecordStop(){
        DataCsvFileCollector.getInstance().realtimeParamStop();
        // After this, getValues returns an empty list until the next start.
        mSelectedParamItems = null;
        selectWorkCondition = null;
        isOnWorkCondition = false;
        extentMap = null;
    }

    protected void onRecordMonitor(ParameterMonitorDataModel model){
        DataCsvFileCollector.getInstance().realtimeParamRecording(model);
    }


    /**
     * Row layout is a timestamp, then each selected parameter's value, plus one extent column per
     * parameter when a work condition is on. Example with a work condition on: parameter A with
     * value "12" in a range labelled "Low", and parameter B with no value, give [time, "12",
     * "Low", "NA", "NA"].
     */
    protected List<String> getValues(ParameterMonitorDataModel model) {
        String dateString;
        List<String> dataList = new ArrayList<>();
        if (mSelectedParamItems != null && mSelectedParamItems.size() > 0){
            // 时间戳
            Long timeStamp = model.getTimeStamp();
            // Falls back to the current time when the sample carries no timestamp; both branches
            // use millisecond precision.
            if (timeStamp == null){
                dateString = DateUtils.getNowTime("yyyy-MM-dd HH:mm:ss.SSS");
            }else{
                dateString = DateUtils.TimeStamp2Date(timeStamp, "yyyy-MM-dd HH:mm:ss.SSS");
            }
            dataList.add("\t" + dateString + "\t");
            for (ParameterItemModel sheetItem: mSelectedParamItems){
                // 值
                String value = model.getDefaultValueBySid(sheetItem.sid);
                if (value == null){
                    dataList.add("NA");
                    if (isOnWorkCondition){
                        dataList.add( "NA");
                    }
                }else{
                    dataList.add(value);
                    if (isOnWorkCondition){
                        // state starts as "NA" and is set to "" once a label is added, so the
                        // check below adds "NA" only when there is no range or no matching extent.
                        // This keeps exactly one extent column per parameter, e.g. an extent with
                        // a null value adds "NA" inside and nothing more.
                        String state = "NA";
                        // extentMap is read only when a work condition is on, so it must be
                        // non-null in that case.
                        WorkConditionRangeEntity range = extentMap.get(sheetItem.sid);
                        if (range != null){
                            ExtentEntity extentItem = range.getExtentValue(value);
                            if (extentItem != null){
                                String extent = extentItem.getValue();
                                state = extent == null ? "NA" : extent;
                                dataList.add(state);
                                state = "";
                            }
                        }
                        if (("NA").equals(state)){
                            dataList.add( "NA");
                        }
                    }
                }
            }

        }
        return dataList;
    }

}
