/*
 * Declares six events as lazily cached BaseEventImpl instances, one per Type constant: start,
 * stop, prepareReturn and finish carry no data, recording carries a ParameterMonitorDataModel, and
 * changeTab an Integer. Each accessor creates its instance on the first call and returns that same
 * object thereafter.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

//实时数据及波形图详情页的事件
public class CurveChartTestEvent<T> extends BaseEventImpl<T> {

    /**
     * PREPARE_RETURN, FINISH and CHANGE_TAB also appear in CanBusEvent; both classes pass the same
     * plain name to BaseEventImpl.
     */
    public CurveChartTestEvent(Type type) {
        super(type.name());
    }

    public enum Type {
        START,
        STOP,
        RECORDING,
        PREPARE_RETURN,
        FINISH,
        CHANGE_TAB
    }

    protected static CurveChartTestEvent<Void> start;
    /**
     * With a Void payload, start and stop differ only by event name.
     */
    public static CurveChartTestEvent<Void> start(){
        if(start == null)
            start = new CurveChartTestEvent<>(Type.START);
        return start;
    }

    protected static CurveChartTestEvent<Void> stop;
    public static CurveChartTestEvent<Void> stop(){
        if(stop == null)
            stop = new CurveChartTestEvent<>(Type.STOP);
        return stop;
    }

    protected static CurveChartTestEvent<ParameterMonitorDataModel> recording;
    /**
     * Recording is the only event here with a data-model payload.
     */
    public static CurveChartTestEvent<ParameterMonitorDataModel> recording(){
        if(recording == null)
            recording = new CurveChartTestEvent<>(Type.RECORDING);
        return recording;
    }

    protected static CurveChartTestEvent<Void> prepareReturn;
    public static CurveChartTestEvent<Void> prepareReturn(){
        if(prepareReturn == null)
            prepareReturn = new CurveChartTestEvent<>(Type.PREPARE_RETURN);
        return prepareReturn;
    }

    protected static CurveChartTestEvent<Void> finish;
    public static CurveChartTestEvent<Void> finish(){
        if(finish == null)
            finish = new CurveChartTestEvent<>(Type.FINISH);
        return finish;
    }

    protected static CurveChartTestEvent<Integer> changeTab;
    /**
     * The Integer payload matches the type of CanBusEvent.changeTab.
     */
    public static CurveChartTestEvent<Integer> changeTab(){
        if(changeTab == null)
            changeTab = new CurveChartTestEvent<>(Type.CHANGE_TAB);
        return changeTab;
    }
}
