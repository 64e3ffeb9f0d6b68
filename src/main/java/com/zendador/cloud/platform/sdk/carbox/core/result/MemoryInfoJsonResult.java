/*
 * Result bound to the MemoryInfo file; it declares no fields beyond those of JsonResult.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

@JsonFile(JsonFileType.MemoryInfo)
public class MemoryInfoJsonResult extends JsonResult {
}
