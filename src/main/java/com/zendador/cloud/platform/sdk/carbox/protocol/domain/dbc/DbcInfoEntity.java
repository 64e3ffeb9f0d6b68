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

    public Integer startByte;

    public Integer startBit;

    public Integer bitNum;

    public Integer bitSeq;

    public String precision;

    public String offset;

    public String unitName;
}
