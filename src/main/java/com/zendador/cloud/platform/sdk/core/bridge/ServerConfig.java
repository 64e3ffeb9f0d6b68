package com.zendador.cloud.platform.sdk.core.bridge;

/**
 * Address of a server: protocol, host, port and web context. Without configServer it points at
 * this machine (http://localhost:8080/).
 */
public class ServerConfig {

    public enum Protocol {
        HTTP("http"), HTTPS("https"), WS("ws"), WSS("wss");

        private final String protocolValue;

        Protocol(String protocolValue) {
            this.protocolValue = protocolValue;
        }

        public String getProtocolValue() {
            return protocolValue;
        }

        /**
         * Returns null for an unknown value.
         */
        public static Protocol fromValue(String value) {
            // Compares case-insensitively, so "HTTPS" matches HTTPS; a null value matches nothing.
            for (Protocol protocol : values()) {
                if (protocol.protocolValue.equalsIgnoreCase(value)) return protocol;
            }
            return null;
        }
    }

    /**
     * The values read from a properties file, one field per property name.
     */
    public static class Properties {
        /**
         * Field names must equal the property keys, since ServerPropertiesHelper looks each value
         * up by its field name.
         */
        private String serverProtocol;
        private String serverHostName;
        private String serverHostPort;
        private String serverContext;

        public String getServerProtocol() {
            return serverProtocol;
        }

        public String getServerHostName() {
            return serverHostName;
        }

        public String getServerHostPort() {
            return serverHostPort;
        }

        public String getServerContext() {
            return serverContext;
        }
    }

    public static class ConfigInfo {
        /**
         * Defaults used for any value the builder is not given.
         */
        private Protocol protocol = Protocol.HTTP;
        private String hostName = "localhost";
        private String hostPort = "8080";
        private String webContext = "";

        public Protocol getProtocol() {
            return protocol;
        }

        public String getHostName() {
            return hostName;
        }

        public String getHostPort() {
            return hostPort;
        }

        public String getWebContext() {
            return webContext;
        }

        /**
         * protocol://host:port/context/ , always ending with "/".
         */
        public String gainServerAddress() {
            StringBuilder builder = new StringBuilder();
            builder.append(protocol.getProtocolValue()).append("://").append(hostName);
            // An empty or null port leaves out the colon, so the scheme's default port applies.
            if (hostPort != null && hostPort.length() > 0) builder.append(":").append(hostPort);
            if (webContext != null && webContext.length() > 0) {
                // A slash is added only when the context lacks one, so "api" and "/api" give the
                // same path.
                if (!webContext.startsWith("/")) builder.append("/");
                builder.append(webContext);
            }
            if (builder.charAt(builder.length() - 1) != '/') builder.append("/");
            return builder.toString();
        }
    }

    public static class ServerBuilder {
        private final ConfigInfo configInfo = new ConfigInfo();

        public static ServerBuilder newBuilder() {
            return new ServerBuilder();
        }

        public ServerBuilder protocol(Protocol protocol) {
            // A null argument is ignored and the default kept; string values are trimmed.
            if (protocol != null) configInfo.protocol = protocol;
            return this;
        }

        public ServerBuilder hostName(String hostName) {
            if (hostName != null) configInfo.hostName = hostName.trim();
            return this;
        }

        public ServerBuilder hostPort(String hostPort) {
            if (hostPort != null) configInfo.hostPort = hostPort.trim();
            return this;
        }

        public ServerBuilder context(String context) {
            if (context != null) configInfo.webContext = context.trim();
            return this;
        }

        /**
         * Returns the builder's own ConfigInfo, not a copy, so later builder calls change it too.
         */
        public ConfigInfo builder() {
            return configInfo;
        }
    }

    private ConfigInfo configInfo = new ConfigInfo();

    public void configServer(ConfigInfo configInfo) {
        // Null is ignored, leaving the previous config in place.
        if (configInfo != null) this.configInfo = configInfo;
    }

    public ConfigInfo gainConfigInfo() {
        return configInfo;
    }
}
