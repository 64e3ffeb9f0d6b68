/*
 * Carries three string values on top of the inherited message status; passing itself as
 * MessageStatus's type argument lets inherited members typed by that parameter use QdfawHost.
 */
package com.welvivik.fax.station.modules.society.bean;

import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;

public class QdfawHost extends MessageStatus<QdfawHost> {
    /**
     * Each field stays null until its setter runs.
     */
    private String qdfawHost;
    private String review;
    private String inverseKey;

    public String getQdfawHost() {
        return qdfawHost;
    }

    public void setQdfawHost(String qdfawHost) {
        this.qdfawHost = qdfawHost;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getInverseKey() {
        return inverseKey;
    }

    public void setInverseKey(String inverseKey) {
        this.inverseKey = inverseKey;
    }
}
