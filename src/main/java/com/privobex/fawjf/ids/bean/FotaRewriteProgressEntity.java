package com.privobex.fawjf.ids.bean;

import com.privobex.fawjf.ids.config.RewriteProgress;

import java.io.Serializable;

/**
 * One step of a FOTA rewrite task's progress: its status code, the time it was reached and, on
 * failure, the reason.
 */
public class FotaRewriteProgressEntity implements Serializable {

    private int status;
    private String dataTime;
    private String reason;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The status as a progress step; unknown codes give RewriteProgress.NONE.
     */
    public RewriteProgress getProgress() {
        return RewriteProgress.parseCode(status);
    }
}
