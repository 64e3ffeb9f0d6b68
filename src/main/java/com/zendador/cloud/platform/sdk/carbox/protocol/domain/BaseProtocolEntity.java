package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * Fields every record of the box carries: its id (sid), data id (did), guid, display index and the security level needed to see it.
 */
public class BaseProtocolEntity implements Serializable {

    public Integer sid;

    public String did;

    public String guid;

    public String index;

    public int securityLevel;

    public int getSecurityLevel() {
        return securityLevel;
    }
}
