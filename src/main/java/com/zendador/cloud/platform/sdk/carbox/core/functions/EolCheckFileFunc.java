package com.zendador.cloud.platform.sdk.carbox.core.functions;

import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

import io.reactivex.functions.Function;

/**
 * A rejected EOL file: the box's error text is its message (and the reverse when only a message
 * came), so callers find the reason in either field.
 */
public class EolCheckFileFunc implements Function<WriteInfoJsonResult, WriteInfoJsonResult> {

    @Override
    public WriteInfoJsonResult apply(WriteInfoJsonResult result) {
        if (result == null || result.enOK) return result;
        boolean hasError = result.error != null && !result.error.isEmpty();
        if (hasError && (result.message == null || result.message.isEmpty() || result.isDefaultMessage())) {
            result.message = result.error;
        } else if (!hasError) {
            result.error = result.message;
        }
        return result;
    }
}
