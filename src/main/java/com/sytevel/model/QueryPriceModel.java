/*
 * Carries one set of offer values (guarantee type, offer text and id, status, work-order code,
 * repair type and two flags) as a serializable bean with plain accessors and a toString for
 * logging.
 */
package com.sytevel.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing a member changes it and stops earlier serialized bytes from reading back.
 */
public class QueryPriceModel implements Serializable {

    public QueryPriceModel() {
    }

    /**
     * Sets only the first-commit flag; the add-offer flag stays false and every text field stays
     * null.
     */
    public QueryPriceModel(boolean isFirstCommit) {
        this.isFirstCommit = isFirstCommit;
    }

    private String guaranteeType;
    private String offer;
    private String offerId;
    private String status;
    private String woCode;
    private boolean isFirstCommit = false;
    private boolean isAddOffer = false;
    private String repaireType;

    public String getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(String guaranteeType) {
        this.guaranteeType = guaranteeType;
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

    /**
     * Because the getter is named isFirstCommit and the setter setFirstCommit, JavaBeans
     * introspection sees a property called firstCommit, not isFirstCommit; the same holds for
     * addOffer below.
     */
    public boolean isFirstCommit() {
        return isFirstCommit;
    }

    public void setFirstCommit(boolean firstCommit) {
        isFirstCommit = firstCommit;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public boolean isAddOffer() {
        return isAddOffer;
    }

    public void setAddOffer(boolean addOffer) {
        isAddOffer = addOffer;
    }

    public String getRepaireType() {
        return repaireType;
    }

    public void setRepaireType(String repaireType) {
        this.repaireType = repaireType;
    }

    @Override
    public String toString() {
        return "QueryPriceModel{" +
                "isFirstCommit=" + isFirstCommit +
                ", isAddOffer=" + isAddOffer +
                ", guaranteeType='" + guaranteeType + '\'' +
                ", offer='" + offer + '\'' +
                ", offerId='" + offerId + '\'' +
                ", status='" + status + '\'' +
                ", woCode='" + woCode + '\'' +
                ", repaireType='" + repaireType + '\'' +
                '}';
    }
}
