/*
 * Builds an UpdateConfig from key-value properties by matching each key to an UpdateConfig field
 * name through reflection. The no-argument form reads update.properties from the assets folder on
 * the class path. Each AbsUpdateOptions and UpdateInfoEntity calls it in its constructor, so the
 * file is read again for every such object.
 */
package com.zendador.sdk.update;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

public class UpdateServerPropertiesHelper {

    public static final String PROPERTIES_FILE_NAME = "update.properties";

    protected UpdateServerPropertiesHelper() {}

    public static Properties getProperties(String propertiesFileName) {
        Properties properties = new Properties();
        // The resource path is absolute from the class path root; an IOException is printed, and
        // whatever properties were loaded before it are returned.
        try (InputStream stream = UpdateServerPropertiesHelper.class.getResourceAsStream("/assets/" + propertiesFileName)) {
            properties.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static UpdateConfig createUpdateConfig() {
        return createUpdateConfig(getProperties(PROPERTIES_FILE_NAME));
    }

    public static UpdateConfig createUpdateConfig(Properties properties) {
        if (properties == null) {
            throw new RuntimeException("mina server properties is null!");
        }

        UpdateConfig appConfig = new UpdateConfig();
        // Only fields declared on UpdateConfig itself are bound, not fields of any superclass.
        ArrayList<Field> fields = ReflectHelper.getFields(UpdateConfig.class);
        for (Field field: fields) {
            field.setAccessible(true);
            String name = field.getName();
            // Keys must equal the Java field names exactly, such as serverHostName; a missing or
            // empty value leaves that field at its default of null.
            String valStr = properties.getProperty(name, null);
            if (valStr != null && !valStr.isEmpty()) {
                try {
                    Object value = null;
                    // Character Handler
                    if (CharSequence.class.isAssignableFrom(field.getType())) {
                        value = valStr;
                    } else if (boolean.class.isAssignableFrom(field.getType())
                            || Boolean.class.isAssignableFrom(field.getType())) {
                        value = Boolean.parseBoolean(valStr);
                    } else if (double.class.isAssignableFrom(field.getType())
                            || Double.class.isAssignableFrom(field.getType())) {
                        value = Double.parseDouble(valStr);
                    } else if (float.class.isAssignableFrom(field.getType())
                            || Float.class.isAssignableFrom(field.getType())) {
                        value = Float.parseFloat(valStr);
                    } else if (long.class.isAssignableFrom(field.getType())
                            || Long.class.isAssignableFrom(field.getType())) {
                        value = Long.parseLong(valStr);
                    } else if (int.class.isAssignableFrom(field.getType())
                            || Integer.class.isAssignableFrom(field.getType())) {
                        value = Integer.parseInt(valStr);
                    }
                    if (value != null) {
                        field.set(appConfig, value);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return appConfig;
    }
}
