/*
 * Result bound to the CodeInfo file: infos holds the ECU's coding items, parameterInfos holds the
 * parameters of those items, and error holds an error text the box may report.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import java.util.List;

@JsonFile(JsonFileType.CodeInfo)
public class CodeInfoJsonResult extends JsonResult {

    public String error;

    public List<CodeInfoEntity> infos;

    public List<CodeParameterInfoEntity> parameterInfos;
}
