/*
 * An EventBusEvent that carries a repair quote: guarantee type, offer, offer id, status and
 * work-order code, plus two flags. The constructors fill different subsets of these fields. Any
 * field a constructor leaves out stays null or false, so a receiver has to check which fields are
 * set before it uses them.
 */
package com.welvivik.fax.station.activity.event;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class RepairPriceMsgEvent extends EventBusEvent {
    private String guaranteeType;
    private String offer;
    private String offerId;
    private String status;
    private String woCode;
    /**
     * This is false unless a full constructor or the setter sets it.
     */
    private boolean isFirstCommit = false;
    //是否清除输入状态
    private boolean isClearFocus = false;

    public RepairPriceMsgEvent() {

    }

    /**
     * This is the only constructor that sets offerId. isClearFocus stays false.
     */
    public RepairPriceMsgEvent(String guaranteeType, String offer, String offerId, String status, String woCode, boolean isFirstCommit) {
        this.guaranteeType = guaranteeType;
        this.offer = offer;
        this.offerId = offerId;
        this.status = status;
        this.woCode = woCode;
        this.isFirstCommit = isFirstCommit;
    }

    /**
     * This constructor leaves offerId null, unlike the six-argument form. A receiver that needs
     * the id must handle that case or set it afterwards with setOfferId.
     */
    public RepairPriceMsgEvent(String guaranteeType, String offer, String status, String woCode, boolean isFirstCommit) {
        this.isFirstCommit = isFirstCommit;
        this.guaranteeType = guaranteeType;
        this.offer = offer;
        this.status = status;
        this.woCode = woCode;
    }

    /**
     * This is a flag-only event. Every string field stays null and isFirstCommit stays false, so
     * it carries no quote data.
     */
    public RepairPriceMsgEvent(boolean isClearFocus) {
        this.isClearFocus = isClearFocus;
    }

    public String getGuaranteeType() {
        return guaranteeType;
    }

    public String getOffer() {
        return offer;
    }


    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public boolean isFirstCommit() {
        return isFirstCommit;
    }

    public void setFirstCommit(boolean firstCommit) {
        isFirstCommit = firstCommit;
    }

    public void setGuaranteeType(String guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public boolean isClearFocus() {
        return isClearFocus;
    }

    public void setClearFocus(boolean clearFocus) {
        isClearFocus = clearFocus;
    }

    @Override
    public String toString() {
        // The two flags are printed first, then each string field in single quotes. A null field
        // shows as 'null'.
        return "RepairPriceMsgEvent{" +
                "isClearFocus=" + isClearFocus +
                ", isFirstCommit=" + isFirstCommit +
                ", guaranteeType='" + guaranteeType + '\'' +
                ", offer='" + offer + '\'' +
                ", offerId='" + offerId + '\'' +
                ", status='" + status + '\'' +
                ", woCode='" + woCode + '\'' +
                '}';
    }
}
