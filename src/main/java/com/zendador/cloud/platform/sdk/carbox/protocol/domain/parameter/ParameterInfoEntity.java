/*
 * Holds one live parameter the ECU reports, with its range and choices as public fields, and maps
 * its numeric style to an ItemStyleType.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import java.util.List;

/**
 * A live parameter the ECU can report.
 */
public class ParameterInfoEntity extends BaseProtocolEntity {

    public Integer style;

    public String classify;

    public String status;

    public String minValue;

    public String maxValue;

    public List<ContentEntity> content;

    /**
     * A null style is read as 0 before parseStyle, so no unboxing of null can fail.
     */
    public ItemStyleType getItemStyleType() {
        return ItemStyleType.parseStyle(style == null ? 0 : style);
    }
}
