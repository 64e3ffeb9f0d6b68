/*
 * Response bean that extends MessageStatus and adds two int flags, each read through its own
 * getter, with no other logic.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;

/**
 * 服务站组织信息中的授权标记：zzkFlag、qkFlag 为 1 时显示对应授权
 */
public class TeamInfoBean extends MessageStatus<TeamInfoBean> {
    private int zzkFlag;
    private int qkFlag;

    public int getZzkFlag() {
        return zzkFlag;
    }

    public int getQkFlag() {
        return qkFlag;
    }
}
