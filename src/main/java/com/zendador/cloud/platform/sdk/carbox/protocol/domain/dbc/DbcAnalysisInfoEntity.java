package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc;

import java.io.Serializable;

/**
 * A signal decoded from a CAN frame by a DBC file.
 */
public class DbcAnalysisInfoEntity implements Serializable {

    public String time;

    public String canId;

    public String hex;

    public String data;

    public String name;

    public String chineseName;

    public String englishName;

    public String value;

    public String unitName;
}
