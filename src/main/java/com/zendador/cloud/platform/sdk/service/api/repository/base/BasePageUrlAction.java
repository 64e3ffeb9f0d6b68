package com.zendador.cloud.platform.sdk.service.api.repository.base;

import android.net.Uri;

import java.util.Map;

/**
 * Builds the addresses of the web pages of web_url.properties' server.
 */
public class BasePageUrlAction extends BaseApiAction {
    public static final String PROPERTIES_FILE_NAME = "web_url.properties";

    public BasePageUrlAction() {
        super(ApiServiceHelper.getBaseUrl(PROPERTIES_FILE_NAME), null);
    }

    /**
     * The page path of this action with its parameters: a parameter without a name is appended as
     * a path segment, the others as the query.
     */
    protected String getPageUrl(String page, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getActionPath(page));
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getKey().isEmpty()) {
                    if (url.length() > 0 && url.charAt(url.length() - 1) != '/') url.append('/');
                    url.append(Uri.encode(entry.getValue()));
                } else {
                    query.append(query.length() == 0 ? "" : "&")
                            .append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
                }
            }
        }
        if (query.length() > 0) {
            url.append('?').append(query);
        }
        return url.toString();
    }

    protected String getPageUrl(Map<String, String> params) {
        return getPageUrl("", params);
    }
}
