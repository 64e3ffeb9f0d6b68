/*
 * Serializable notification that Gson fills with a dialog config, progress as a position out of a
 * total, a result flag with message, button captions and a status code. The constructors and
 * setSuccessful supply a default Successful or Failure message, and getRewriteStatus turns the raw
 * state code into a RewriteStatus.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;

import java.io.Serializable;

public class VHGNotificationEntity implements Serializable {

    @SerializedName("dialog")
    public DialogConfig dialogConfig;

    /**
     * The JSON keys rate and max give progress as position out of total, for example rate 40 with
     * max 100.
     */
    @SerializedName("rate")
    public int     position;

    @SerializedName("max")
    public int     total;

    public  String  message;

    public  boolean enOK;

    @SerializedName("negativetext")
    public  String  negativeText;

    @SerializedName("positivetext")
    public  String  positiveText;

    @SerializedName("state")
    public  int statusCode;

    public VHGNotificationEntity() { }

    public VHGNotificationEntity(boolean enOK) {
        this.enOK    = enOK;
        this.message = enOK? "Successful": "Failure";
    }

    public VHGNotificationEntity(boolean enOK, String message) {
        this.enOK    = enOK;
        this.message = message;
    }

	public VHGNotificationEntity setSuccessful(boolean successful) {
		this.enOK = successful;
		// A non-empty message already present is kept, so only a missing one gets the default;
		// returning this lets calls chain.
		if (message == null || "".equals(message)) {
			this.message = successful ? "Successful" : "Failure";
		}
		return this;
	}

	public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }
}
