/*
 * Records one handling step as four strings, dealAccount, dealExplain, dealTime and dealType, with
 * accessors and a toString. dealTime is kept as text rather than a date type, so comparing or
 * sorting steps by time needs the string parsed first.
 */
package com.sytevel.model;

import java.io.Serializable;

public class ServiceProcessInfo implements Serializable {
    private static final long serialVersionUID = -1L;

    private String dealAccount;
    private String dealExplain;
    private String dealTime;
    private String dealType;

    public String getDealAccount() {
        return dealAccount;
    }

    public void setDealAccount(String dealAccount) {
        this.dealAccount = dealAccount;
    }

    public String getDealExplain() {
        return dealExplain;
    }

    public void setDealExplain(String dealExplain) {
        this.dealExplain = dealExplain;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    @Override
    public String toString() {
        // Each field starts null and is concatenated as it is, so unset fields print as 'null'
        // inside quotes, for example dealType='null'.
        return "ServiceProcessInfo{" +
                "dealAccount='" + dealAccount + '\'' +
                ", dealExplain='" + dealExplain + '\'' +
                ", dealTime='" + dealTime + '\'' +
                ", dealType='" + dealType + '\'' +
                '}';
    }
}
