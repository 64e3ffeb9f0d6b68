/*
 * Turns any throwable raised by a request into one HttpRequestException, so callers handle a
 * single exception type. The tests run in a fixed order and the first match wins. An exception
 * that is already of that type, or that has one as its direct cause, is returned unchanged.
 */
package com.zendador.cloud.platform.sdk.service.api.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Sorts any failure of a request into an {@link HttpRequestException} of the matching
 * {@link HttpErrorType}.
 */
public final class HttpExceptionEngine {

    private HttpExceptionEngine() {
    }

    public static HttpRequestException handleException(Throwable e) {
        if (e instanceof HttpRequestException) {
            return (HttpRequestException) e;
        }
        // Only the direct cause is checked; an HttpRequestException nested two levels deep falls
        // through to the tests below.
        if (e != null && e.getCause() instanceof HttpRequestException) {
            return (HttpRequestException) e.getCause();
        }
        // An HTTP status failure keeps the status code and message instead of the HTTP_ERROR code,
        // so a 404 reply yields code 404 rather than 1003.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            HttpRequestException ex = new HttpRequestException(e, HttpErrorType.HTTP_ERROR,
                    httpException.code(), httpException.message());
            if (httpException.response() != null) {
                ex.setRequestUrl(httpException.response().raw().request().url().toString());
            }
            return ex;
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new HttpRequestException(e, HttpErrorType.PARSE_ERROR);
        }
        // SocketTimeoutException is itself an InterruptedIOException, so both become
        // TIMEOUT_ERROR, the only type RetryExceptionFunc retries.
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new HttpRequestException(e, HttpErrorType.TIMEOUT_ERROR);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new HttpRequestException(e, HttpErrorType.NETWORK_ERROR);
        }
        if (e instanceof SSLException) {
            return new HttpRequestException(e, HttpErrorType.SSL_ERROR);
        }
        // Anything else, including a null throwable, becomes UNKNOWN with code 1000.
        return new HttpRequestException(e, HttpErrorType.UNKNOWN);
    }
}
