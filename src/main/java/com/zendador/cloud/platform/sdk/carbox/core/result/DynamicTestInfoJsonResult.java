/*
 * Result bound to the DynamicTestInfo file; DynamicTestInfoFunc walks its infos and fills in the
 * per-cylinder parameters of the cylinder-deactivation entries.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.DynamicTestInfo)
public class DynamicTestInfoJsonResult extends JsonResult {

    public List<DynamicInfoEntity> infos;
}
