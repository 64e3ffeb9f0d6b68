/*
 * Records each HttpRequest created for one page. createRequest only builds and records a request
 * and does not start it.
 */
package com.infrastructure.net;

import com.infrastructure.urlparser.URLData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The requests of one page, so that closing the page cancels them.
 */
public class RequestManager {

    private final List<HttpRequest> requests = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public synchronized HttpRequest createRequest(URLData urlData, List<RequestParameter> params, Type type, RequestCallback callback) {
        HttpRequest request = new HttpRequest(urlData, params, type, callback);
        requests.add(request);
        return request;
    }

    /**
     * Cancels every recorded request and empties the list; requests created afterwards are tracked
     * anew.
     */
    public synchronized void cancelRequest() {
        for (HttpRequest request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
