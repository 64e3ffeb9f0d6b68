/*
 * Result bound to the EcuInfo file; infos holds the EcuInfoEntity records in the order the box
 * lists them.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.EcuInfo)
public class EcuInfoJsonResult extends JsonResult {

    public List<EcuInfoEntity> infos;
}
