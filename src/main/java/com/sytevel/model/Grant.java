/*
 * Serializable read-only bean for a coupon activity: identity and display text, two date ranges,
 * status flags and quota counters. Every field, numbers and flags included, is a String with only
 * a getter. toString prints all eighteen in declaration order.
 */
package com.sytevel.model;

/**
 * A coupon activity (grant) and its quota.
 */
public class Grant implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * activityId is a plain string; without equals or hashCode, two Grants with the same id are
     * still distinct in a set or map.
     */
    private String activityId;
    private String activityName;
    private String activityGrantType;
    private String title;
    private String content;
    private String status;
    /**
     * Two date pairs are kept apart, startDate with endDate and expirationStartDate with
     * expirationDate; none is parsed or compared here.
     */
    private String startDate;
    private String endDate;
    private String expirationStartDate;
    private String expirationDate;
    /**
     * Flags are strings, so read them by comparing text; null means the field was never set.
     */
    private String isInfinite;
    private String isOver;
    /**
     * Quota figures are text too; parse them before comparing remainingQuota with quota, and
     * expect null when absent.
     */
    private String quota;
    private String remainingQuota;
    private String total;
    private String carCount;
    private String unit;
    private String voucherType;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityGrantType() {
        return activityGrantType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpirationStartDate() {
        return expirationStartDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getIsInfinite() {
        return isInfinite;
    }

    public String getIsOver() {
        return isOver;
    }

    public String getQuota() {
        return quota;
    }

    public String getRemainingQuota() {
        return remainingQuota;
    }

    public String getTotal() {
        return total;
    }

    public String getCarCount() {
        return carCount;
    }

    public String getUnit() {
        return unit;
    }

    public String getVoucherType() {
        return voucherType;
    }

    @Override
    public String toString() {
        return "Grant{" +
                "activityId=" + activityId +
                ", activityName=" + activityName +
                ", activityGrantType=" + activityGrantType +
                ", title=" + title +
                ", content=" + content +
                ", status=" + status +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", expirationStartDate=" + expirationStartDate +
                ", expirationDate=" + expirationDate +
                ", isInfinite=" + isInfinite +
                ", isOver=" + isOver +
                ", quota=" + quota +
                ", remainingQuota=" + remainingQuota +
                ", total=" + total +
                ", carCount=" + carCount +
                ", unit=" + unit +
                ", voucherType=" + voucherType +
                "}";
    }
}
