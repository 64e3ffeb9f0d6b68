/*
 * Records parameter-monitor channel data into a CSV file through one shared recorder. Each
 * recording start creates a fresh collector and file, lets the base recorder initialise, then
 * starts the collector with the selected channels so it can write headers. Each monitored sample
 * is then written as one CSV line before the base class handles it.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.param;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultParameterTestCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestCsvRecorder;

/**
 * 参数监控-调整通道 （ 记录仪模块 ）
 */
public class ParameterTestCsvRecorder extends CurveChartTestCsvRecorder {
    protected DefaultParameterTestCsvFileCollector collector;

    /**
     * Volatile so that the double-checked create sees a fully built instance from any thread; only
     * the first caller constructs it.
     */
    protected volatile static ParameterTestCsvRecorder INSTANCE;
    public static ParameterTestCsvRecorder create(){
        if (INSTANCE == null){
            synchronized (ParameterTestCsvRecorder.class){
                if (INSTANCE == null){
                    INSTANCE = new ParameterTestCsvRecorder();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 记录开始
     */
    @Override
    protected void onRecordStart() {
        this.collector = new DefaultParameterTestCsvFileCollector();
        this.collector.createNewFile();      //新建一个文件

        //初始化基类信息
        super.onRecordStart();

        //调用文件收集器-开始监控，并以此传递通道数据，创建表头等信息
        if (this.isOnWorkCondition && selectWorkCondition!=null){
            // The work-condition tag is passed only when the flag is set and a condition is
            // selected; otherwise the collector starts with the channels alone.
            this.collector.start(mSelectedParamItems, selectWorkCondition.getTag());
        }else {
            this.collector.start(mSelectedParamItems);
        }
    }


    /**
     * 记录监控的数据
     * @param model 泛型的实体，对应的是通道实得的数据
     */
    @Override
    protected void onRecordMonitor(ParameterMonitorDataModel model) {
        // Read once into a local so the null check and the write use the same collector. Before
        // any start this is null, and the sample is dropped along with the base handling.
        DefaultParameterTestCsvFileCollector collector = this.collector;
        if (collector == null){
            return;
        }

        collector.writeLine(getValues(model));

        super.onRecordMonitor(model);
    }
}
