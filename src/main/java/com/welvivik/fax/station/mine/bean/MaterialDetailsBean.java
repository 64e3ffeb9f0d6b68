/*
 * Response bean for one month's material check report. All fields are read-only, and status and
 * result are strings, so their codes are compared as text. Each MaterielListBean pairs a
 * material's id and name with a sample picture address and the pictures already reported for it.
 */
package com.welvivik.fax.station.mine.bean;

import java.util.List;

/**
 * 二级网点某月的物料检核上报明细：网点、上报与审核时间、状态（1 已上报，2 已审核）、审核结果（0 不合格，1 合格）及各物料的照片
 */
public class MaterialDetailsBean {
    private String secdServiceName;
    private String secdServiceCode;
    private String updateTime;
    private String reviewTime;
    private String status;
    private String result;
    /**
     * Has no default value, so it is null when the response carries no materials.
     */
    private List<MaterielListBean> materielList;

    public String getSecdServiceName() {
        return secdServiceName;
    }

    public String getSecdServiceCode() {
        return secdServiceCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public List<MaterielListBean> getMaterielList() {
        return materielList;
    }

    /**
     * 一项物料：编号、名称、样例图片地址和已上报的照片
     */
    public static class MaterielListBean {
        private String materielId;
        private String materielName;
        private String picUrl;
        /**
         * Also null when the response carries no pictures for this material.
         */
        private List<MaterialImageBean> picList;

        public String getMaterielId() {
            return materielId;
        }

        public String getMaterielName() {
            return materielName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public List<MaterialImageBean> getPicList() {
            return picList;
        }
    }
}
