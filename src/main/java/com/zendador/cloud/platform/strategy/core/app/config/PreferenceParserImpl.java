/*
 * Converts preference values between objects and JSON text with the shared Gson instance, and
 * makes a fresh instance of the target class when parsing fails.
 */
package com.zendador.cloud.platform.strategy.core.app.config;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.ClassUtils;
import com.zendador.sdk.knife.annotation.preferences.PreferenceParser;

public class PreferenceParserImpl implements PreferenceParser {

    @Override
    public <T> T deserialize(Class<T> targetCls, String dataText) {
        try {
            return GsonConvertFactory.getInstance().gson().fromJson(dataText, targetCls);
        }catch (Exception e){
            try {
                // Reached when Gson throws on bad text; if the class also cannot be instantiated,
                // the method falls through and returns null.
                return ClassUtils.newInstance(targetCls);
            }catch (Exception e1){
            }
        }
        return null;
    }

    @Override
    public String serialize(Object data) {
        return GsonConvertFactory.getInstance().gson().toJson(data);
    }
}
