/*
 * Carries one record of an exchange history, read through getters only: the vehicle, the user and
 * phone, the quantities with their unit, and the send and exchange times.
 */
package com.sytevel.model.coupon;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class ExchangeHistoryItem implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String userName;
    private String phone;
    /**
     * Both quantities are text rather than numbers, so totals or comparisons need parsing first
     * and must cope with null or non-numeric values.
     */
    private String exchangeQuantity;
    private String singleQuantity;
    private String unit;
    /**
     * sendTime and exchangeTime are unparsed strings in whatever format the source used, so
     * sorting them as text only works if that format sorts correctly.
     */
    private String sendTime;
    private String exchangeTime;

    public String getVin() {
        return vin;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getExchangeQuantity() {
        return exchangeQuantity;
    }

    public String getSingleQuantity() {
        return singleQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    @Override
    public String toString() {
        return "ExchangeHistoryItem{" +
                "vin=" + vin +
                ", userName=" + userName +
                ", phone=" + phone +
                ", exchangeQuantity=" + exchangeQuantity +
                ", singleQuantity=" + singleQuantity +
                ", unit=" + unit +
                ", sendTime=" + sendTime +
                ", exchangeTime=" + exchangeTime +
                "}";
    }
}
