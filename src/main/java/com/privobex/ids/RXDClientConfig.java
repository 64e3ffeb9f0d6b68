/*
 * Holds one set of client settings: environment, modules, supplier type, crash handling and
 * project extension. Instances can only be made through the nested Builder, because the
 * constructor is private. The biz initializers read these values back through the getters. A
 * Builder either starts empty or starts from a shallow copy of an existing config, and its setters
 * return the builder so calls can be chained before create.
 */
package com.privobex.ids;

import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.privobex.ids.configuration.AppCrashConfig;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;

public class RXDClientConfig {
    private EnvConfig envConfig;
    private ModuleConfig moduleConfig;
    private SupplierType supplierType;
    private AppCrashConfig crashConfig;
    private ProjectExtensionConfig projectExtensionConfig;

    /**
     * Private so that only Builder can build an instance; every field stays null until a builder
     * setter assigns it.
     */
    private RXDClientConfig() { }

    public EnvConfig getEnvConfig() {
        return envConfig;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public SupplierType getSupplierType() {
        return supplierType;
    }

    public AppCrashConfig getAppCrashConfig() {
        return this.crashConfig;
    }

    public ProjectExtensionConfig getProjectExtensionConfig(){
        return projectExtensionConfig;
    }

    public final static class Builder {
        private RXDClientConfig clientConfig;

        public Builder() {
            clientConfig = new RXDClientConfig();
        }

        /**
         * Copies each of the five references from the given config into a new instance, so later
         * setters on this builder leave the source config unchanged; the referenced config objects
         * themselves are shared, not copied. A null argument throws NullPointerException at the
         * first field read.
         */
        public Builder(RXDClientConfig clientConfig) {
            this.clientConfig = new RXDClientConfig();
            this.clientConfig.envConfig = clientConfig.envConfig;
            this.clientConfig.moduleConfig = clientConfig.moduleConfig;
            this.clientConfig.supplierType = clientConfig.supplierType;
            this.clientConfig.crashConfig = clientConfig.crashConfig;
            this.clientConfig.projectExtensionConfig = clientConfig.projectExtensionConfig;
        }

        public Builder setEnvConfig(EnvConfig envConfig) {
            this.clientConfig.envConfig = envConfig;
            return this;
        }

        public Builder setModuleConfig(ModuleConfig moduleConfig) {
            this.clientConfig.moduleConfig = moduleConfig;
            return this;
        }

        public Builder setSupplierType(SupplierType supplierType) {
            this.clientConfig.supplierType = supplierType;
            return this;
        }

        public Builder setCrashConfig(AppCrashConfig crashConfig) {
            this.clientConfig.crashConfig = crashConfig;
            return this;
        }

        public Builder setProjectExtensionConfig(ProjectExtensionConfig projectExtensionConfig) {
            this.clientConfig.projectExtensionConfig = projectExtensionConfig;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a new one, so a setter called on this
         * builder after create also changes the config already handed out.
         */
        public RXDClientConfig create() {
            return clientConfig;
        }
    }
}
