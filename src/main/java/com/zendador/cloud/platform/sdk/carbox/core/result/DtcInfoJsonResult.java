/*
 * Result bound to the DtcInfo file; infos holds the fault codes the ECU reported, each a
 * DtcInfoEntity with its own state and counts.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.DtcInfo)
public class DtcInfoJsonResult extends JsonResult {

    public List<DtcInfoEntity> infos;
}
