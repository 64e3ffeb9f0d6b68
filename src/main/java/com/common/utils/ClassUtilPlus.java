/*
 * Reflectively turns an object's own declared fields into a map from field name to text value. It
 * reads private and static fields as well, but not inherited ones, since only getDeclaredFields is
 * scanned. Each field's type name is logged as it goes.
 */
package com.common.utils;

import android.text.TextUtils;

import com.miriza.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ClassUtilPlus {
    private static final String TAG = ClassUtilPlus.class.getSimpleName();

    /**
     * 获得属性名，属性值（String和int类型，空字符串除外）
     *
     * @param obj
     * @return key fieldName value 值
     */
    public static Map<String, String> getStringIntFieldNameValue(Object obj) {
        Map<String, String> map = new HashMap<>();
        try {
            Class clazz = obj.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + clazz.getName() + "(hashCode:" + clazz.hashCode() + ")");
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                String fieldTypeName = field.getType().getName();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "fieldTypeName " + fieldTypeName);
                // Needed to read private fields; without it, field.get throws
                // IllegalAccessException, which the catch below turns into an early return.
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null) {
                    if (value instanceof String) {
                        String stringvalue = (String) value;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "String fieldName:" + fieldName + ",value " + stringvalue);
                        // Empty strings are skipped here; the String-only variant below keeps
                        // them.
                        if (!TextUtils.isEmpty(stringvalue))
                            map.put(fieldName, stringvalue);
                    }
                    // field.get boxes primitives, so both int and Integer fields arrive here; for
                    // example, an int count of 3 is stored as "count" -> "3".
                    if (value instanceof Integer) {
                        int intValue = (int) value;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "int.class fieldName:" + fieldName + ",value " + intValue);
                        map.put(fieldName, intValue + "");
                    }
                }
            }

        } catch (Exception e)

        {
            // Any exception, including one from a null obj, ends the scan, and the entries
            // collected so far are still returned.
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 获得属性名，属性值（String类型）
     *
     * @param obj
     * @return key fieldName value 值
     */
    public static Map<String, String> getStringFieldNameValue(Object obj) {

        Map<String, String> map = new HashMap<>();
        try {
            Class clazz = obj.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + clazz.getName() + "(hashCode:" + clazz.hashCode() + ")");
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                String fieldTypeName = field.getType().getName();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "fieldTypeName " + fieldTypeName);
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null) {
                    if (value instanceof String) {
                        String stringvalue = (String) value;
                        // Empty strings are kept, and only null values are left out.
                        map.put(fieldName, stringvalue);
                    }
                }
            }

        } catch (Exception e2)

        {
            e2.printStackTrace();
        }

        return map;


    }
}
