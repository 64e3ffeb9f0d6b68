/*
 * Turns a failed request's ErrorResult into a text for the user. It prefers the server's own
 * message, then a fixed text per HttpErrorType, then the error's message, then a generic
 * unknown-error text.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpErrorType;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.R;

/**
 * Texts for failed server requests.
 */
public final class ServerUtil {

    private ServerUtil() {
    }

    /**
     * The server's own message when it sent one, else a text for the kind of failure (network,
     * time-out, data format, connection), else the error's message.
     */
    public static String getErrorMessage(Context context, ErrorResult errorResult) {
        if (errorResult == null) {
            // The context is used unguarded on every path, including this one, so it must not be
            // null.
            return context.getString(R.string.server_error_unknown);
        }
        String displayMessage = errorResult.getDisplayMessage();
        if (!TextUtils.isEmpty(displayMessage)) {
            return displayMessage;
        }
        // Without an exception the type stays null; it then matches no branch below and falls
        // through to the error's message.
        HttpErrorType type = errorResult.getException() == null ? null : errorResult.getException().getType();
        if (type == HttpErrorType.NETWORK_ERROR) {
            return context.getString(R.string.server_error_network);
        } else if (type == HttpErrorType.TIMEOUT_ERROR) {
            return context.getString(R.string.server_error_timeout);
        } else if (type == HttpErrorType.PARSE_ERROR) {
            return context.getString(R.string.server_error_parse);
        } else if (type == HttpErrorType.HTTP_ERROR || type == HttpErrorType.SSL_ERROR) {
            return context.getString(R.string.server_error_http);
        }
        return TextUtils.isEmpty(errorResult.getMessage()) ? context.getString(R.string.server_error_unknown) : errorResult.getMessage();
    }
}
