/*
 * A monitor sample with a time text and its list of items; unlike the file-bound results, it has
 * no JsonFile annotation.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import java.util.List;

public class ParameterMonitorInfoResult extends JsonResult {

    public String time;

    public List<ParameterMonitorInfoItemEntity> infos;
}
