/*
 * Holds the read-only summary of one application for a list row. It carries identifiers, a
 * creation time, support name, chassis number, status and account name, plus flags and star counts
 * for customer tier, vehicle kind and evaluation.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;

/**
 * 技术支持申请列表的一行
 */
public class TechnicalSupportBean implements Serializable {
    private String applyCode;
    private String woCode;
    /** 申请时间，毫秒数 */
    private String createTime;
    private String supportName;
    private String chassisNum;
    /**
     * Only the raw status code is given here; unlike TechnicalDetailsBean, no name field sits
     * beside it.
     */
    private int applyStatus;
    private String accountName;
    /** 1 为大客户 */
    private int bigCustomer;
    /**
     * The star count is kept separate from the bigCustomer flag, so both need reading to render
     * the tier.
     */
    private int bigCustomerStar;
    /** 1 自卸车，0 通用车 */
    private int carTypeDump;
    /**
     * The evaluation stars are a plain int with no range enforced here.
     */
    private int evaluateStar;

    public String getApplyCode() {
        return applyCode;
    }

    public String getWoCode() {
        return woCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSupportName() {
        return supportName;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getBigCustomer() {
        return bigCustomer;
    }

    public int getBigCustomerStar() {
        return bigCustomerStar;
    }

    public int getCarTypeDump() {
        return carTypeDump;
    }

    public int getEvaluateStar() {
        return evaluateStar;
    }
}
