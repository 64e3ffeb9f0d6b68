/*
 * Holds the state of a CAN bus screen: channel and baud rate, send settings, open/send/pause/loop
 * flags, and DBC file details. Most flags are nullable Boolean. Their is-methods treat null as
 * false, while their get-methods return the raw value, null included. selectedTab is static, so
 * every instance shares one selected tab.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class CanBusDataModel extends DefaultDataModel {

    @GsonIgnore
    public static final int MAX_MSG_NUMBER = 500;
    /**
     * INDEX_CAN and INDEX_DBC are the two values used for selectedTab.
     */
    @GsonIgnore
    public static final Integer INDEX_CAN = 0;
    @GsonIgnore
    public static final Integer INDEX_DBC = 1;
    /**
     * Static, so setSelectedTab on any instance changes what every instance reads. It starts at
     * INDEX_CAN.
     */
    @GsonIgnore
    private static int selectedTab = INDEX_CAN;

    @ClearIgnore
    @GsonIgnore
    private Boolean isExecuting;
    /**
     * Null until set; hasOnceOpened() reports null as false.
     */
    @ClearIgnore
    @GsonIgnore
    private Boolean hasOnceOpened;
    private Integer baud;
    private Integer canIndex;

    //time interval
    private Integer timeInterval;
    private Integer sendTimes;
    private Boolean opened;
    private Boolean sending;
    private Boolean paused;
    private Boolean looped;
    private Integer frameInterval;

    //dbc
    private String dbcFileUrl;
    private String dbcFileName;

    private Boolean selectedTabUpdated;
    private String selectedDbcFileName;

    // dbc info
    @GsonIgnore
    private List<DbcInfoEntity> dbcInfos;
    private String dbcInfo;

    private Boolean opening;

    public Boolean isExecuting() {
        // Returns a Boolean, but it is never null because null counts as false.
        return isExecuting != null && isExecuting.equals(Boolean.TRUE);
    }

    public void setExecuting(Boolean executing) {
        this.isExecuting = executing;
    }

    public Boolean hasOnceOpened() {
        return Boolean.TRUE.equals(hasOnceOpened);
    }

    public void setHasOnceOpened(Boolean hasOnceOpened) {
        this.hasOnceOpened = hasOnceOpened;
    }

    public Integer getCanIndex() {
        return canIndex;
    }

    public void setCanIndex(Integer canIndex) {
        this.canIndex = canIndex;
    }

    public Integer getBaud() {
        return baud;
    }

    public void setBaud(Integer baud) {
        this.baud = baud;
    }

    public Integer getSelectedTab() {
        // Autoboxes the shared static int.
        return selectedTab;
    }

    public void setSelectedTab(Integer selectedTab) {
        // The field is a primitive int, so passing null throws a NullPointerException when it is
        // unboxed.
        CanBusDataModel.selectedTab = selectedTab;
    }

    public boolean isSelectedTabUpdated() {
        return Boolean.TRUE.equals(selectedTabUpdated);
    }

    public Boolean getSelectedTabUpdated() {
        // Returns the raw value, which can be null, unlike isSelectedTabUpdated.
        return selectedTabUpdated;
    }

    public void setSelectedTabUpdated(Boolean selectedTabUpdated) {
        this.selectedTabUpdated = selectedTabUpdated;
    }

    public String getDbcInfo() {
        return dbcInfo;
    }

    public void setDbcInfo(String dbcInfo) {
        this.dbcInfo = dbcInfo;
    }

    public String getSelectedDbcFileName() {
        return selectedDbcFileName;
    }

    public void setSelectedDbcFileName(String selectedDbcFileName) {
        this.selectedDbcFileName = selectedDbcFileName;
    }

    public List<DbcInfoEntity> getDbcInfos() {
        return dbcInfos;
    }

    public void setDbcInfos(List<DbcInfoEntity> dbcInfos) {
        this.dbcInfos = dbcInfos;
    }

    public Boolean getOpening() {
        return opening;
    }

    public boolean isOpening() {
        // Null counts as false, while getOpening returns the raw value.
        return opening != null && opening.equals(Boolean.TRUE);
    }

    public void setOpening(Boolean opening) {
        this.opening = opening;
    }

    public boolean isOpened() {
        return opened != null && opened.equals(Boolean.TRUE);
    }

    public Boolean getOpened() {
        return opened;
    }

    /**
     * Takes a primitive, so it stores only true or false. Still, getOpened returns null until the
     * first call.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isPaused() {
        return Boolean.TRUE.equals(paused);
    }

    public Boolean getPaused() {
        return paused;
    }

    /**
     * Takes a primitive like setOpened, and getPaused is null until the first call.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isLooped() {
        return Boolean.TRUE.equals(looped);
    }

    public Boolean getLooped() {
        return looped;
    }

    /**
     * getLooped stays null until this runs once.
     */
    public void setLooped(boolean looped) {
        this.looped = looped;
    }

    public boolean isSending() {
        return Boolean.TRUE.equals(sending);
    }

    public Boolean getSending() {
        return sending;
    }

    /**
     * Unlike setOpened, setPaused and setLooped, this takes a Boolean, so null can be stored, and
     * isSending then reports false.
     */
    public void setSending(Boolean sending) {
        this.sending = sending;
    }

    public Integer getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(Integer sendTimes) {
        this.sendTimes = sendTimes;
    }

    public Integer getFrameInterval() {
        return frameInterval;
    }

    public void setFrameInterval(Integer frameInterval) {
        this.frameInterval = frameInterval;
    }

    public Integer getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getDbcFileUrl() {
        return dbcFileUrl;
    }

    public void setDbcFileUrl(String dbcFileUrl) {
        this.dbcFileUrl = dbcFileUrl;
    }

    public String getDbcFileName() {
        return dbcFileName;
    }

    public void setDbcFileName(String dbcFileName) {
        this.dbcFileName = dbcFileName;
    }
}
