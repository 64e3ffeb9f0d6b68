/*
 * Carries update progress read from JSON, where state, rate and max fill statusCode, position and
 * total, plus a message, dialog settings and button texts. getProgress turns position and total
 * into a fraction.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;

import java.io.Serializable;

// 升级进度信息
public class UpdateProgressInfoEntity implements Serializable {
    @SerializedName("state")
    public int statusCode;
    // 当前进度数值
    @SerializedName("rate")
    public int position = 0;
    // 最大进度数值
    @SerializedName("max")
    public int total = 1;

    public String message;

    @SerializedName("dialog")
    public DialogConfig dialogConfig;

    public String positiveText;
    public String negativeText;
    public Boolean showCustomNotification;

    public UpdateProgressInfoEntity() {
    }

    /**
     * Marks the status as rewriting with position and total at zero, so getProgress reports 0 for
     * it.
     */
    public UpdateProgressInfoEntity(String message) {
        this.message = message;
        this.position = 0;
        this.total = 0;
        this.statusCode = RewriteStatus.REWRITING.getStatusCode();
    }

    // 当前进度比例（0~1）
    public double getProgress() {
        // A zero total returns 0 instead of dividing; otherwise position 3 and total 4 give 0.75.
        if(total == 0) {
            return 0;
        } else {
            return position * 1.0 / total;
        }
    }

    /**
     * Overloads rather than overrides equals(Object), so it runs only when the argument's static
     * type is this class. It matches on equal code, position, total and a case-insensitive
     * message; a null message falls back to reference identity.
     */
    public boolean equals(UpdateProgressInfoEntity info) {
        if(info == null) {
            return false;
        } else if(statusCode == info.statusCode && position == info.position && total == info.total) {
            if(message != null && message.equalsIgnoreCase(info.message)) {
                return true;
            }
        }
        return super.equals(info);
    }

    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }

    /**
     * status must be non-null, since its code is read directly.
     */
    public void setRewriteStatus(RewriteStatus status) {
        this.statusCode = status.getStatusCode();
    }
}
