package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The SDK registration answer: whether the app is registered, its type and which modules are enabled.
 */
public class PermissionEntity implements Serializable {
    private boolean registered;
    private int appType;
    private List<ModuleEnableMapBean> moduleEnableMap;

    public boolean isRegistered() {
        return registered;
    }

    public int getAppType() {
        return appType;
    }

    public List<ModuleEnableMapBean> getModuleEnableMap() {
        return moduleEnableMap;
    }

    /**
     * Whether one module (by its node path, such as rxd/diagnosis/dpf) is enabled.
     */
    public static class ModuleEnableMapBean implements Serializable {
        private String node;
        private boolean enabled;

        public String getNode() {
            return node;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
