/*
 * Result bound to the FrameInfo file, holding two lists for a fault code: the frozen values in
 * freezeFrameInfos and the extended data records in xsetInfos.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.FrameInfo)
public class FrameInfoJsonResult extends JsonResult {

    public List<FreezeFrameInfoEntity> freezeFrameInfos;

    public List<XsetInfoEntity> xsetInfos;
}
