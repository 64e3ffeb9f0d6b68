/*
 * Result bound to the ParameterInfo file; infos holds the ParameterInfoEntity records the box
 * reports.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.ParameterInfo)
public class ParameterInfoJsonResult extends JsonResult {

    public List<ParameterInfoEntity> infos;
}
