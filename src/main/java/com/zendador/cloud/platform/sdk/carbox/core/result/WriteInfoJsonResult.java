package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

/**
 * The outcome of a write to the ECU: the error text of a failure, and the state and progress of
 * a write still running.
 */
@JsonFile(JsonFileType.WriteInfo)
public class WriteInfoJsonResult extends JsonResult {

    public String error;

    @SerializedName("state")
    public int statusCode;

    @SerializedName("rate")
    public int position;

    @SerializedName("max")
    public int total;

    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }
}
