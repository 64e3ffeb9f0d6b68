/*
 * Holds one ECU setting item as public fields and derives from cannotWrite whether it may be
 * written.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ReadWriteAccessPermissionType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import java.util.List;

/**
 * A setting (calibration) item of the ECU.
 */
public class IniInfoEntity extends BaseProtocolEntity {

    public Integer style;

    public String classify;

    public String minValue;

    public String maxValue;

    public int cannotWrite;

    public List<ContentEntity> content;

    /**
     * True only when cannotWrite equals the value of ReadWriteAccessPermissionType.ReadOnly; any
     * other number counts as writable.
     */
    public boolean isCannotWrite() {
        return cannotWrite == ReadWriteAccessPermissionType.ReadOnly.getValue();
    }
}
