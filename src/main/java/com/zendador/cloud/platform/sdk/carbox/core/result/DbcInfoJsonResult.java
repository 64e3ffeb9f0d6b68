/*
 * Result bound to the DbcInfo file; unlike most results, its list field is named infoArray, and it
 * holds DbcInfoEntity signal definitions.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.DbcInfo)
public class DbcInfoJsonResult extends JsonResult {

    public List<DbcInfoEntity> infoArray;
}
