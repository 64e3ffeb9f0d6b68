/*
 * Models an expert user that is stored in the "expert_user_" table and read from JSON, where the
 * JSON key orderCode fills orderNumber. Most state sits in nullable wrapper fields. The query
 * methods turn these into plain booleans: online falls back to the inherited login status,
 * participation prefers isParticipant over participant, and a missing or non-positive queue count
 * means idle. obtainValue is a separate helper that turns placeholder strings into null.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import android.text.TextUtils;

import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table("expert_user_")
public class ExpertUserEntity extends UserInfoEntityImpl{

    @SerializedName("orderCode")
    private String orderNumber;
    private Integer queueNum;

    /**
     * There are two participation flags. isParticipant() reads this one first, but only
     * setParticipant writes a value, and it writes to participant.
     */
    private Boolean isParticipant;
    private Boolean participant;

    private Boolean remote;

    private Integer rewriteTimes;

    private Boolean online;
    private String deviceId;
    private String desc;
    private Scope scope;

    /**
     * The expert's field (part type), shown as its name.
     */
    public static class Scope implements java.io.Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The server's online flag; without it, a login status of 1 counts as online.
     */
    public boolean isOnline() {
        if (online != null) {
            return online;
        }
        // A null login status gives false here rather than throwing, because equals is called on
        // the constant.
        return Integer.valueOf(1).equals(getLoginStatus());
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The expert's remark. */
    public String getDesc() {
        return desc;
    }

    public Scope getScope() {
        return scope;
    }

    /**
     * Null for null, blank or the literal "null"; otherwise the value itself.
     */
    public String obtainValue(String value) {
        // The trim check catches whitespace-only input. For example, "  " passes isEmpty but trims
        // to "", so the method returns null.
        if (!TextUtils.isEmpty(value) && !"null".equals(value) && !value.trim().equals("")) {
            return value;
        }
        return null;
    }

    public Integer getRewriteTimes() {
        return rewriteTimes;
    }

    public void setRewriteTimes(Integer rewriteTimes) {
        this.rewriteTimes = rewriteTimes;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Integer getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(Integer queueNum) {
        this.queueNum = queueNum;
    }

    /**
     * Null, 0 and negative counts all mean idle. For example, queueNum 3 gives false and -1 gives
     * true.
     */
    public boolean isIdle(){
        return queueNum == null || queueNum <= 0;
    }

    public Boolean getParticipant() {
        return participant;
    }

    /**
     * A non-null isParticipant wins outright. For example, isParticipant=false with
     * participant=true gives false, and isParticipant=null with participant=null gives false.
     */
    public boolean isParticipant() {
        return isParticipant == null
                ? (Boolean.TRUE.equals(participant))
                : isParticipant;
    }

    public void setParticipant(Boolean participant) {
        this.participant = participant;
    }

    public boolean isRemote(){
        return remote == Boolean.TRUE;
    }
}
