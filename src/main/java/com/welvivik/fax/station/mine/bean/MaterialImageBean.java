/*
 * One type plays two roles: a single picture with picId and picUrl, and a group with materiel id,
 * name, create time and a picList of nested entries of the same type. The two-argument constructor
 * builds the single-picture form; the no-argument one leaves every field for the setters to fill.
 */
package com.welvivik.fax.station.mine.bean;

import java.util.ArrayList;

public class MaterialImageBean {
    private String materielId;
    private String picId;
    private String picUrl;
    private String materielName;
    private String createTime;
    /**
     * Nested list of the same type; it stays null until setPicList is called, so readers must
     * check for null before iterating.
     */
    private ArrayList<MaterialImageBean> picList;

    public MaterialImageBean() {
    }

    /**
     * Builds a single-picture entry; materielId, materielName, createTime and picList stay null.
     */
    public MaterialImageBean(String picId,String picUrl) {
        this.picId = picId;
        this.picUrl = picUrl;
    }

    public String getMaterielId() {
        return materielId;
    }

    public void setMaterielId(String materielId) {
        this.materielId = materielId;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getMaterielName() {
        return materielName;
    }

    public void setMaterielName(String materielName) {
        this.materielName = materielName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<MaterialImageBean> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<MaterialImageBean> picList) {
        this.picList = picList;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String
    toString() {
        // picList prints through ArrayList.toString, which calls each element's toString, so
        // nested entries print in full inside the brackets.
        return "MaterialImageBean{" +
                "materielId='" + materielId + '\'' +
                ", picId='" + picId + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", materielName='" + materielName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", picList=" + picList +
                '}';
    }
}
