/*
 * Holds a read-only expert record exposed through getters, with four text fields.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;

/**
 * 远程专家：账号、姓名、专家类型及擅长领域
 */
public class ExpertBean implements Serializable {
    private String account;
    private String name;
    private String expertType;
    private String expertise;
    /**
     * The online status is kept as a raw int; no names for its values are defined here.
     */
    private int onlineStatus;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getExpertType() {
        return expertType;
    }

    public String getExpertise() {
        return expertise;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }
}
