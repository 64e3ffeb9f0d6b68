/*
 * Serializable holder for one fault code's knowledge record. Its core is two lists of FaultBean,
 * for symptoms and causes; each FaultBean carries images whose marks are given as XyListBean
 * points. Apart from getRankString, which turns the rank code into a display label, the accessors
 * only read and write fields. Several accessors capitalise letters their fields do not, e.g.
 * getFCode for fcode and getWarningMsg for warningmsg, so accessor names and field names differ in
 * case.
 */
package com.privobex.fawjf.sdk.domain;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.io.Serializable;
import java.util.List;

/**
 * DTC 信息
 */

public class DtcInfosEntity implements Serializable {

    private String faultId; //代表唯一键
    private String registerCode;// DTC 码
    private String type;//ecu 模块主键
    private String fcode;//ecu码
    private String title;//信息名称
    private String describe;//描述
    private String warningmsg;//信息类型
    private String rank;//故障等级 1 一般故障 ；2 重要故障；3 紧急故障
    private String vin;
    private String commNo;
    private String pickTime;


    //故障码征兆
    private List<FaultBean> ajson;
    //故障出现原因
    private List<FaultBean> findjson;

    public String getFaultId() {
        return faultId;
    }

    public void setFaultId(String faultId) {
        this.faultId = faultId;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFCode() {
        return fcode;
    }

    public void setFCode(String fcode) {
        this.fcode = fcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getWarningMsg() {
        return warningmsg;
    }

    public void setWarningMsg(String warningmsg) {
        this.warningmsg = warningmsg;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Only the exact strings "1", "2" and "3" get a severity label. Any other text, e.g. "4" or "
     * 1", falls through to the no-knowledge message, so the returned label is never null.
     */
    public String getRankString() {
        String warn = null;
        if (!Check.isEmpty(this.rank)) {
            switch (rank) {
                case "1":
                    warn = "一般故障";
                    break;
                case "2":
                    warn = "重要故障";
                    break;
                case "3":
                    warn = "紧急故障";
                    break;
                default:
                    break;

            }
        }
        if (warn == null) {
            warn = "暂无相关诊修知识，敬请期待！";
        }
        return warn;
    }

    public List<FaultBean> getAJson() {
        return ajson;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * getAJson; setFindJson works the same way.
     */
    public void setAJson( List<FaultBean> ajson) {
        this.ajson=ajson;
    }


    public List<FaultBean> getFindJson() {
        return findjson;
    }

    public void setFindJson(List<FaultBean> findjson) {
        this.findjson=findjson;
    }


    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCommNo() {
        return commNo;
    }

    public void setCommNo(String commNo) {
        this.commNo = commNo;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }
    /**
     * One symptom or cause entry: a title plus the images that illustrate it.
     */
    public static class FaultBean implements Serializable {
        /**
         * faulttitle : 故障码信息描述
         * imglist : 对应图片信息
         */

        private String faulttitle;
        private List<ImgListBean> imglist;

        public String getFaultTitle() {
            return faulttitle;
        }

        public void setFaultTitle(String faulttitle) {
            this.faulttitle=faulttitle;
        }


        public List<ImgListBean>  getImgList() {
            return imglist;
        }

        public void setImgList( List<ImgListBean>  imglist) {
            this.imglist=imglist;
        }
    }

    /**
     * imgur:图片地址
     * xyType：1：划圈 2.标点
     * xylist：lx ly 对应坐标的点，当划圈时是两个坐标点，标点时，一个标点
     */
    public static class ImgListBean implements Serializable {

        private String imgur;
        /**
         * Stored as text, so the type codes are kept as strings with no check.
         */
        private String xytype;
        /**
         * Its length is not checked against the type here.
         */
        private List<XyListBean> xylist;

        public String getImgur() {
            return imgur;
        }

        public void setImgur(String imgur) {
            this.imgur = imgur;
        }

        public String getXyType() {
            return xytype;
        }

        public void setXyType(String xytype) {
            this.xytype = xytype;
        }


        public List<XyListBean> getXyList() {
            return xylist;
        }

        public void setXyList(List<XyListBean> xylist) {
            this.xylist = xylist;
        }

    }

    /**
     * One coordinate pair; both values are held as strings and never parsed in this class.
     */
    public static class XyListBean implements Serializable {

        private String lx;
        private String ly;

        public String getLx() {
            return lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public String getLy() {
            return ly;
        }

        public void setLy(String ly) {
            this.ly = ly;
        }

    }
}
