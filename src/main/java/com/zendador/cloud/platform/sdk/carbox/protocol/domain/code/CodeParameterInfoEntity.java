/*
 * A parameter of a coding item: a style code, a value and its bounds, all held as text except
 * style.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.code;

import java.io.Serializable;

/**
 * A parameter of a coding item.
 */
public class CodeParameterInfoEntity implements Serializable {

    public String name;

    public Integer style;

    public String minValue;

    public String maxValue;

    public String value;
}
