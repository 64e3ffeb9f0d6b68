/*
 * Adds one integer, showFlag, to MessageStatus typed to itself; when never set, showFlag reads 0.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.request.MessageStatus;

public class MaintainRemindBean extends MessageStatus<MaintainRemindBean> {

    private int showFlag;

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }
}
