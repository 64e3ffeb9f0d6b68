/*
 * Carries one question feedback form, which the presenter and model contracts pass along to send.
 * The station, contact, phone, date and description are plain strings, and the selected phenomena
 * and picture entries are lists. Serializing it also serializes both lists and their elements, so
 * this succeeds only if those elements are serializable too.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question feedback report as the user fills it in.
 */
public class QuestionFeedbackBean implements Serializable {
    private String station;
    private String contact;
    private String phone;
    /**
     * Kept as text; no date format is checked here.
     */
    private String date;
    private String des;
    private List<ProblemPhenomenonBean> phenomenonList;
    private List<String> pictureList;

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<ProblemPhenomenonBean> getPhenomenonList() {
        return phenomenonList;
    }

    public void setPhenomenonList(List<ProblemPhenomenonBean> phenomenonList) {
        // Stores the given list itself, not a copy. Null is accepted and returned as it is.
        this.phenomenonList = phenomenonList;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        // Like the phenomenon list, this reference is kept as given, so changes made by the caller
        // show here.
        this.pictureList = pictureList;
    }
}
