/*
 * Declares CAN message events as cached BaseEventImpl instances, one per Type constant, each bound
 * to its payload type. A single CanSendDataInfoEntity travels with update and the two move events,
 * lists with selected and delete, a CanMessageDataModel with startSend, a CanMonitorInfoEntity
 * list with handleTransmit, and Booleans with stopSend and handleSendMessageStatus. Each accessor
 * builds its instance on first use and then keeps returning it.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

public class CanMessageEvent<T> extends BaseEventImpl<T> {

    /**
     * Only type.name() is forwarded, so names such as INSERT, UPDATE and DELETE match those of
     * CanFilterEvent exactly.
     */
    public CanMessageEvent(Type type) {
        super(type.name());
    }

    /**
     * Ten constants, each with one accessor below; a constant added without an accessor gets no
     * shared instance.
     */
    public enum Type {
        INSERT,
        UPDATE,
        SELECTED,
        DELETE,
        START_SEND,
        STOP_SEND,
        MOVE_UP,
        MOVE_DOWN,
        HANDLE_TRANSMIT,
        HANDLE_SEND_MESSAGE_STATUS
    }

    protected static CanMessageEvent<Void> insert;
    public static CanMessageEvent<Void> insert() {
        if (insert == null) {
            insert = new CanMessageEvent<>(Type.INSERT);
        }

        return insert;
    }

    protected static CanMessageEvent<CanSendDataInfoEntity> update;
    public static CanMessageEvent<CanSendDataInfoEntity> update() {
        if (update == null) {
            update = new CanMessageEvent<>(Type.UPDATE);
        }

        return update;
    }

    protected static CanMessageEvent<List<CanSendDataInfoEntity>> selected;
    public static CanMessageEvent<List<CanSendDataInfoEntity>> selected() {
        if (selected == null) {
            selected = new CanMessageEvent<>(Type.SELECTED);
        }

        return selected;
    }

    protected static CanMessageEvent<List<CanSendDataInfoEntity>> delete;
    public static CanMessageEvent<List<CanSendDataInfoEntity>> delete() {
        if (delete == null) {
            delete = new CanMessageEvent<>(Type.DELETE);
        }

        return delete;
    }

    protected static CanMessageEvent<CanSendDataInfoEntity> moveUp;
    /**
     * moveUp and moveDown share the same payload type and differ only by name.
     */
    public static CanMessageEvent<CanSendDataInfoEntity> moveUp() {
        if (moveUp == null) {
            moveUp = new CanMessageEvent<>(Type.MOVE_UP);
        }

        return moveUp;
    }

    protected static CanMessageEvent<CanSendDataInfoEntity> moveDown;
    public static CanMessageEvent<CanSendDataInfoEntity> moveDown() {
        if (moveDown == null) {
            moveDown = new CanMessageEvent<>(Type.MOVE_DOWN);
        }

        return moveDown;
    }

    protected static CanMessageEvent<CanMessageDataModel> startSend;
    /**
     * The only event here whose payload is a CanMessageDataModel rather than an entity or a list.
     */
    public static CanMessageEvent<CanMessageDataModel> startSend() {
        if (startSend == null) {
            startSend = new CanMessageEvent<>(Type.START_SEND);
        }

        return startSend;
    }

    protected static CanMessageEvent<Boolean> stopSend;
    public static CanMessageEvent<Boolean> stopSend() {
        if (stopSend == null) {
            stopSend = new CanMessageEvent<>(Type.STOP_SEND);
        }

        return stopSend;
    }

    protected static CanMessageEvent<List<CanMonitorInfoEntity>> handleTransmit;
    /**
     * Carries the same List<CanMonitorInfoEntity> type as CanBusEvent.displayCan, but as a
     * separate event with its own name.
     */
    public static CanMessageEvent<List<CanMonitorInfoEntity>> handleTransmit() {
        if (handleTransmit == null) {
            handleTransmit = new CanMessageEvent<>(Type.HANDLE_TRANSMIT);
        }

        return handleTransmit;
    }

    protected static CanMessageEvent<Boolean> handleSendMessageStatus;
    /**
     * Like stopSend, carries a Boolean, so listeners must tell the two apart by name.
     */
    public static CanMessageEvent<Boolean> handleSendMessageStatus() {
        if (handleSendMessageStatus == null) {
            handleSendMessageStatus = new CanMessageEvent<>(Type.HANDLE_SEND_MESSAGE_STATUS);
        }

        return handleSendMessageStatus;
    }
}
