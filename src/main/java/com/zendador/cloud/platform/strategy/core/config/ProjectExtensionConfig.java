/*
 * Carries one flag, whether a web view progress bar is shown, which defaults to true. Callers can
 * only get an instance through the nested Builder, because the constructor is private.
 */
package com.zendador.cloud.platform.strategy.core.config;

public class ProjectExtensionConfig {

    private boolean webViewProgressBar = true;

    private ProjectExtensionConfig() {
        super();
    }

    public boolean isWebViewProgressBar() {
        return webViewProgressBar;
    }

    public static final class Builder {

        private ProjectExtensionConfig configuration;

        public Builder() {
            configuration = new ProjectExtensionConfig();
        }

        /**
         * Copies the flag from the given config into a fresh instance, so later setter calls on
         * this builder leave the passed config unchanged.
         */
        public Builder(ProjectExtensionConfig configuration) {
            this.configuration =
                    new ProjectExtensionConfig();

            this.configuration.webViewProgressBar =
                    configuration.webViewProgressBar;
        }

        public Builder setWebViewProgressBar(boolean isShow) {
            this.configuration.webViewProgressBar = isShow;
            return this;
        }

        public ProjectExtensionConfig create() {
            return this.configuration;
        }

    }
}
