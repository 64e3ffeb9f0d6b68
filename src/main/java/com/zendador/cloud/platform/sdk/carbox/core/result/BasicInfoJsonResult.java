/*
 * Result class bound through its JsonFile annotation to the BasicInfo file of the box; its infos
 * list holds BasicInfoEntity identification items.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.BasicInfo)
public class BasicInfoJsonResult extends JsonResult {

    public List<BasicInfoEntity> infos;
}
