/*
 * Result bound to the BoxInfo file; DynamicTestInfoFunc reads the cylinder count from its single
 * info entity through CarBoxDataHolder.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BoxInfoEntity;

@JsonFile(JsonFileType.BoxInfo)
public class BoxInfoJsonResult extends JsonResult {

    public BoxInfoEntity info;
}
