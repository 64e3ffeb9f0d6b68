/*
 * Result bound to the IniInfo file; infos holds IniInfoEntity records, whose cannotWrite value
 * ReadWriteAccessPermissionType decodes as read-write or read-only.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.IniInfo)
public class IniInfoJsonResult extends JsonResult {

    public List<IniInfoEntity> infos;
}
