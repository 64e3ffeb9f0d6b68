package com.zendador.cloud.platform.sdk.service.api.callback;

import java.lang.reflect.Type;

/**
 * Gives the type a reply is parsed into.
 */
public interface IType<T> {
    Type getType();
}
