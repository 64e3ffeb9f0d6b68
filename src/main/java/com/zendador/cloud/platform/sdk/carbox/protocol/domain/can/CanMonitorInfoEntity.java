package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;

/**
 * A frame the CAN monitor saw, with its parsed signal.
 */
public class CanMonitorInfoEntity implements Serializable {

    public String index;

    public String time;

    public String canId;

    public String type;

    public String data;

    public String hex;

    public String name;

    public String englishName;

    public String value;

    public String unitName;

    public CanMonitorInfoEntity parent;
}
