/*
 * Plain bean for a portable hotspot's settings: a code, the hotspot value and its password.
 * isConfig reports whether the hotspot value and the password are both filled in.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

public class HotspotInfoEntity extends BaseEntity {

    private String code;

    private String portableHotspot;

    private String password;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPortableHotspot() {
        return portableHotspot;
    }

    public void setPortableHotspot(String portableHotspot) {
        this.portableHotspot = portableHotspot;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Both strings must be non-null and non-empty. For example, a hotspot value "A" with password
     * "" gives false. Whitespace counts as content, so " " passes.
     */
    public boolean isConfig(){
        return portableHotspot != null && portableHotspot.length() > 0
                && password != null && password.length() > 0;
    }
}
