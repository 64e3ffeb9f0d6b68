package com.zendador.cloud.platform.sdk.carbox.core.result;

import java.util.List;

/**
 * The frames the CAN monitor saw since the last read, one monitor line each (see
 * CanMonitorInfoEntity.Builder).
 */
public class CanMonitorInfoResult extends JsonResult {

    public List<String> infos;
}
