/*
 * Holds the two deadline strings of a rescue grab result. It has no setters, so the values are
 * filled by field-level deserialization.
 */
package com.welvivik.fax.station.activity.message;

import java.io.Serializable;

/**
 * 外出救援抢单结果：须到达现场接车的时间与救援轨迹上报的截止时间
 */
public class DepartBean implements Serializable {
    private String receiveTime;
    private String uploadRescuePointEndTime;

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getUploadRescuePointEndTime() {
        return uploadRescuePointEndTime;
    }
}
