/*
 * A signal definition of a DBC file giving the CAN id, start byte and bit, bit count and order,
 * precision, offset and unit, every field held as text.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc;

import java.io.Serializable;

/**
 * A signal of a DBC file.
 */
public class DbcInfoEntity implements Serializable {

    public String canId;

    public String name;

    public String chineseName;

    public String englishName;

    public String startByte;

    public String startBit;

    public String bitNum;

    public String bitSeq;

    public String precision;

    public String offset;

    public String unitName;
}
