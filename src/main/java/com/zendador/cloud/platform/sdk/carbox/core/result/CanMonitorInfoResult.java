package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import java.util.List;

public class CanMonitorInfoResult extends JsonResult {

    public List<CanMonitorInfoEntity> infos;
}
