/*
 * Serializable holder for one parameter of a dynamic test, with its range, current value and
 * choices as public fields.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A parameter a dynamic test is set with.
 */
public class DynamicParameterInfoEntity implements Serializable {

    public Integer sid;

    public String name;

    public Integer style;

    public String minValue;

    public String maxValue;

    public String value;

    public List<ContentEntity> content;

    /**
     * A null style is read as 0, so parseStyle always gets an int and no unboxing of null can
     * fail.
     */
    public ItemStyleType getItemStyleType() {
        return ItemStyleType.parseStyle(style == null ? 0 : style);
    }
}
