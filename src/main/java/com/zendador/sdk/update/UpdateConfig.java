/*
 * Holds the server address parts that UpdateServerPropertiesHelper fills by reflection, matching
 * property keys to these field names, and joins them into base URLs. The API URL and the data URL
 * share one builder that defaults the protocol and ends the URL with a slash, so callers can
 * append relative paths directly.
 */
package com.zendador.sdk.update;

public class UpdateConfig {

    private String serverProtocol;
    private String serverHostName;
    private String serverHostPort;
    private String serverApiContext;
    private String serverDataContext;

    protected String obtainServerUrl(String context) {
        // A missing or empty protocol is written back to the field as http, so this call also
        // changes what getServerProtocol returns afterwards.
        if (serverProtocol == null || serverProtocol.isEmpty()) {
            serverProtocol = "http";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(serverProtocol)
                .append("://")
                .append(serverHostName)
                .append(":")
                .append(serverHostPort)
                .append(context);
        String url = sb.toString();
        if ((url != null) && !url.endsWith("/")) {
            sb.append("/");
            url = sb.toString();
        }

        return url;
    }

    protected String obtainServerApiUrl() {
        return obtainServerUrl(serverApiContext);
    }

    protected String obtainServerDataUrl() {
        return obtainServerUrl(serverDataContext);
    }

    public String getServerProtocol() {
        return serverProtocol;
    }

    public void setServerProtocol(String serverProtocol) {
        this.serverProtocol = serverProtocol;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public void setServerHostName(String serverHostName) {
        this.serverHostName = serverHostName;
    }

    public String getServerHostPort() {
        return serverHostPort;
    }

    public void setServerHostPort(String serverHostPort) {
        this.serverHostPort = serverHostPort;
    }

    public String getServerApiContext() {
        return serverApiContext;
    }

    public void setServerApiContext(String serverApiContext) {
        this.serverApiContext = serverApiContext;
    }

    public String getServerDataContext() {
        return serverDataContext;
    }

    public void setServerDataContext(String serverDataContext) {
        this.serverDataContext = serverDataContext;
    }
}
