/*
 * Holds one version name; the no-argument constructor leaves versionName null, and the other
 * constructor sets it.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * A version the box reports.
 */
public class VersionInfoEntity implements Serializable {

    public String versionName;

    public VersionInfoEntity() {
    }

    public VersionInfoEntity(String versionName) {
        this.versionName = versionName;
    }
}
