/*
 * Declares the CAN bus events as one cached BaseEventImpl instance per Type constant, each fixed
 * to its payload type: a CanBusDataModel for openCanChannel, monitor or DBC entry lists for
 * display, Integer or Boolean for tab, count, pause and loop, a String for selectDbcFile, and Void
 * where no data travels. Every accessor builds its instance on the first call, then hands back the
 * stored one.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

public class CanBusEvent<T> extends BaseEventImpl<T> {

    /**
     * Only type.name() goes to the base class, so renaming a constant changes the event name;
     * DATA_CLEAR_OPERATION yields the string "DATA_CLEAR_OPERATION".
     */
    public CanBusEvent(Type type){
        super(type.name());
    }

    /**
     * Constant order does not matter here, because only name() is used, never ordinal().
     */
    public enum Type{
        OPEN_CAN_CHANNEL,
        CLOSE_CAN_CHANNEL,
        OPEN_SELECT_DBC_FILE,
        SELECT_DBC_FILE,
        CHANGE_TAB,
        DISPLAY_CAN,
        DISPLAY_DBC,
        PAUSE_DISPLAY,
        DATA_CLEAR_OPERATION,
        DATA_LOOPED_OPERATION,
        DATA_TOTAL_NUMBER,
        PREPARE_RETURN,
        FINISH
    }

    protected static CanBusEvent<CanBusDataModel> openCanChannel;
    /**
     * Created on the first call; later calls find the field non-null and return the stored
     * instance.
     */
    public static CanBusEvent<CanBusDataModel> openCanChannel(){
        if(openCanChannel == null){
            openCanChannel = new CanBusEvent<> (Type.OPEN_CAN_CHANNEL);
        }

        return openCanChannel;
    }

    protected static CanBusEvent<Void> closeCanChannel;
    /**
     * Void-typed events can only hold null as payload, so they signal without data.
     */
    public static CanBusEvent<Void> closeCanChannel(){
        if(closeCanChannel == null){
            closeCanChannel = new CanBusEvent<>(Type.CLOSE_CAN_CHANNEL);
        }

        return closeCanChannel;
    }

    protected static CanBusEvent<Void> openSelectDbcFile;
    public static CanBusEvent<Void> openSelectDbcFile(){
        if(openSelectDbcFile == null){
            openSelectDbcFile = new CanBusEvent<>(Type.OPEN_SELECT_DBC_FILE);
        }
        return openSelectDbcFile;
    }

    protected static CanBusEvent<String> selectDbcFile;
    /**
     * Pairs with openSelectDbcFile: that event carries nothing, this one carries a String.
     */
    public static CanBusEvent<String> selectDbcFile(){
        if(selectDbcFile == null){
            selectDbcFile = new CanBusEvent<>(Type.SELECT_DBC_FILE);
        }
        return selectDbcFile;
    }

    protected static CanBusEvent<Integer> changeTab;
    public static CanBusEvent<Integer> changeTab(){
        if(changeTab == null){
            changeTab = new CanBusEvent<>(Type.CHANGE_TAB);
        }
        return changeTab;
    }

    protected static CanBusEvent<Boolean> pauseDisplay;
    public static CanBusEvent<Boolean> pauseDisplay(){
        if(pauseDisplay == null){
            pauseDisplay = new CanBusEvent<>(Type.PAUSE_DISPLAY);
        }

        return pauseDisplay;
    }

    protected static CanBusEvent<List<CanMonitorInfoEntity>> displayCan;
    public static CanBusEvent<List<CanMonitorInfoEntity>> displayCan(){
        if(displayCan == null){
            displayCan = new CanBusEvent<>(Type.DISPLAY_CAN);
        }

        return displayCan;
    }

    protected static CanBusEvent<List<CanDbcDataInfoEntity>> displayDbc;
    public static CanBusEvent<List<CanDbcDataInfoEntity>> displayDbc(){
        if(displayDbc == null){
            displayDbc = new CanBusEvent<>(Type.DISPLAY_DBC);
        }

        return displayDbc;
    }


    /**
     * The field name dataClear differs from its constant DATA_CLEAR_OPERATION; the event name
     * comes from the constant, not the field.
     */
    protected static CanBusEvent<Void> dataClear;
    public static CanBusEvent<Void> dataClear(){
        if(dataClear == null){
            dataClear = new CanBusEvent<>(Type.DATA_CLEAR_OPERATION);
        }
        return dataClear;
    }

    /**
     * dataLooped and pauseDisplay both carry a Boolean, so the payload type alone does not tell
     * them apart; the Type name does.
     */
    protected static CanBusEvent<Boolean> dataLooped;
    public static CanBusEvent<Boolean> dataLooped() {
        if (dataLooped == null) {
            dataLooped = new CanBusEvent<>(Type.DATA_LOOPED_OPERATION);
        }

        return dataLooped;
    }

    protected static CanBusEvent<Integer> dataTotalNumber;
    public static CanBusEvent<Integer> dataTotalNumber() {
        if (dataTotalNumber == null) {
            dataTotalNumber = new CanBusEvent<>(Type.DATA_TOTAL_NUMBER);
        }

        return dataTotalNumber;
    }

    /**
     * PREPARE_RETURN and FINISH are also constants of CurveChartTestEvent, and both classes pass
     * the same bare name string to BaseEventImpl.
     */
    protected static CanBusEvent<Void> prepareReturn;
    public static CanBusEvent<Void> prepareReturn(){
        if(prepareReturn == null)
            prepareReturn = new CanBusEvent<>(Type.PREPARE_RETURN);
        return prepareReturn;
    }

    protected static CanBusEvent<Void> finish;
    public static CanBusEvent<Void> finish(){
        if(finish == null)
            finish = new CanBusEvent<>(Type.FINISH);
        return finish;
    }

}
