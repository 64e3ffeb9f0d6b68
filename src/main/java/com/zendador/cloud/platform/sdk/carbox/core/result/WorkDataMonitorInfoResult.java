/*
 * An empty result type with no JsonFile annotation and no fields of its own.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

public class WorkDataMonitorInfoResult extends JsonResult {
}
