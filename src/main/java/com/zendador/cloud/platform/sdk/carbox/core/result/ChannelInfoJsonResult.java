/*
 * Result bound to the ChannelInfo file; infos lists, as ChannelInfoEntity records, the CAN channel
 * and baud text each ECU answers on.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.ChannelInfo)
public class ChannelInfoJsonResult extends JsonResult {

    public List<ChannelInfoEntity> infos;
}
