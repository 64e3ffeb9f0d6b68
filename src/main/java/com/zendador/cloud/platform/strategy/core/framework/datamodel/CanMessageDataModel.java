/*
 * Holds the settings and payload for sending CAN messages: the repeat count, two timing intervals,
 * the message list and a sending flag, plus a total count and prepared send entries. The three
 * numeric getters fill in class defaults on first read, so callers never see null for them even
 * when nothing was set or deserialized.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;

import java.util.List;

public class CanMessageDataModel extends DefaultDataModel {

    public static final Integer DEFAULT_SEND_TIMES = 1;
    public static final Integer DEFAULT_TIME_INTERVAL = 10;
    /**
     * Frame spacing defaults to the general interval, 10, so changing DEFAULT_TIME_INTERVAL
     * changes both defaults at once.
     */
    public static final Integer DEFAULT_FRAME_TIME_INTERVAL = DEFAULT_TIME_INTERVAL;

    private Integer sendTimes;
    private Integer timeInterval;
    private Integer frameTimeInterval;
    private List<CanMessageInfoEntity> infos;
    private Boolean isSending;
    @GsonIgnore
    private Integer totalCount;
    @GsonIgnore
    private List<CanSendDataInfoEntity> sendData;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A null count is replaced by DEFAULT_SEND_TIMES and stored, so reads return 1 until
     * setSendTimes is called; setSendTimes(null) brings the default back on the next read.
     */
    public Integer getSendTimes() {
        if (sendTimes == null) {
            sendTimes = DEFAULT_SEND_TIMES;
        }
        return sendTimes;
    }

    public void setSendTimes(Integer sendTimes) {
        this.sendTimes = sendTimes;
    }

    /**
     * Uses the same lazy default as getSendTimes and yields 10 when unset.
     */
    public Integer getTimeInterval() {
        if (timeInterval == null) {
            timeInterval = DEFAULT_TIME_INTERVAL;
        }
        return timeInterval;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }

    public Integer getFrameTimeInterval() {
        if (frameTimeInterval == null) {
            frameTimeInterval = DEFAULT_FRAME_TIME_INTERVAL;
        }
        return frameTimeInterval;
    }

    public void setFrameTimeInterval(Integer frameTimeInterval) {
        this.frameTimeInterval = frameTimeInterval;
    }

    public List<CanMessageInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CanMessageInfoEntity> infos) {
        this.infos = infos;
    }

    public List<CanSendDataInfoEntity> getSendData() {
        return sendData;
    }

    public void setSendData(List<CanSendDataInfoEntity> sendData) {
        this.sendData = sendData;
    }

    /**
     * Null-safe: an unset or null flag reads as false.
     */
    public boolean isSending() {
        return Boolean.TRUE.equals(isSending);
    }

    public void setSending(Boolean sending) {
        isSending = sending;
    }

}
