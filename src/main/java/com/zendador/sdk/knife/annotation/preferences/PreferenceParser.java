package com.zendador.sdk.knife.annotation.preferences;

/**
 * Turns the values that preference factories store into text and back.
 */
public interface PreferenceParser {
    <T> T deserialize(Class<T> targetCls, String dataText);

    String serialize(Object data);
}
