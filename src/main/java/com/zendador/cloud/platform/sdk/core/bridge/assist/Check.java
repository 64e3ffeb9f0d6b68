/*
 * Null-or-empty tests for text, collections, maps and arrays; every isEmpty overload treats null
 * as empty, so callers need no separate null check.
 */
package com.zendador.cloud.platform.sdk.core.bridge.assist;

import java.util.Collection;
import java.util.Map;

public final class Check {

    private Check() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * A text of spaces only has a length above 0, so it is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
