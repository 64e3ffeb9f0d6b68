/*
 * Event payload carrying either a date string or a submit result flag. Each one-argument
 * constructor sets only its own field, leaving the other null or false.
 */
package com.welvivik.fax.station.mine.bean;

public class EventMaterialDate {
    private String date;
    private boolean isSubmitSuccess;

    public EventMaterialDate() {
    }

    public EventMaterialDate(String date) {
        this.date = date;
    }

    public EventMaterialDate(boolean isSubmitSuccess) {
        this.isSubmitSuccess = isSubmitSuccess;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSubmitSuccess() {
        return isSubmitSuccess;
    }

    public void setSubmitSuccess(boolean submitSuccess) {
        isSubmitSuccess = submitSuccess;
    }
}
