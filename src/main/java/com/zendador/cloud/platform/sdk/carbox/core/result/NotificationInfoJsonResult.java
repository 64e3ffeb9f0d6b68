/*
 * Box notification read from the NotificationInfo file; Gson maps the JSON keys state, rate, max
 * and dialog onto fields with different names.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;

/**
 * A notification of the box: its state, progress (position of total) and the dialog it asks for.
 */
@JsonFile(JsonFileType.NotificationInfo)
public class NotificationInfoJsonResult extends JsonResult {

    /**
     * This is the raw state code, which getRewriteStatus decodes; any code outside RewriteStatus
     * is treated as REWRITING.
     */
    @SerializedName("state")
    public int statusCode;

    @SerializedName("rate")
    public int position;

    @SerializedName("max")
    public int total;

    @SerializedName("dialog")
    public DialogConfig dialogConfig;

    /**
     * positiveText and negativeText have no SerializedName, so Gson reads them under their own
     * field names.
     */
    public String positiveText;

    public String negativeText;

    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }
}
