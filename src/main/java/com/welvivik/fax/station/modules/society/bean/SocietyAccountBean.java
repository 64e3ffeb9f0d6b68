/*
 * Serves as both a single account and the list response: its MessageStatus type argument is a list
 * of this same class, and each entry exposes its user name, password and manager name through
 * getters only.
 */
package com.welvivik.fax.station.modules.society.bean;

import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;

import java.util.List;

/**
 * 二级账号：账号、密码、管理员姓名。queryNormalPerson的返回也是它，data为账号列表
 */
public class SocietyAccountBean extends MessageStatus<List<SocietyAccountBean>> {
    private String userName;
    private String password;
    private String managerName;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getManagerName() {
        return managerName;
    }
}
