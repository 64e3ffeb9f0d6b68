/*
 * Logs a class's structure and values through reflection. printObject runs three dumps in order:
 * public constructors, then declared fields with their current values, then declared methods. The
 * constructor and method dumps format parameter lists through spliceParameter. Most helpers catch
 * every exception and print its stack trace, so a failure only stops that one dump. Other helpers
 * build a string of the non-null field values, compare two objects' class names, and read a
 * property through its getter.
 */
package com.miriza.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassUtil {
    private static final String TAG = "ClassUtil";

    /**
     * 打印类的信息，包括类的构造器、成员与方法
     *
     * @param obj 对象
     */
    public static void printObject(Object obj) {
        printObjectConstructor(obj);
        printObjectFieldInfo(obj);
        printObjectMethodInfo(obj);
    }

    /**
     * 打印类的构造器
     *
     * @param obj 对象
     */
    public static void printObjectConstructor(Object obj) {
        try {
            List<String> result = new ArrayList<>();
            // Inside the try, so a null obj ends in the catch instead of reaching the caller.
            Class cla = obj.getClass();

            // The Class object's hashCode is logged so dumps of the same loaded class can be
            // matched up.
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + cla.getName() + "(hashCode:" + cla.hashCode() + ")");
            // getConstructors returns only public constructors. getName on each gives the fully
            // qualified class name.
            Constructor[] cs = cla.getConstructors();

            for (Constructor constructor : cs) {
                StringBuffer sb = new StringBuffer();
                String cName = constructor.getName();
                String modifiers = Modifier.toString(constructor.getModifiers());
                sb.append(modifiers + " " + cName + spliceParameter(constructor.getParameterTypes()));
                result.add(sb.toString());
            }
            for (String s : result) {
                LogUtils.log(TAG, LogUtils.getThreadName() + s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印类的方法信息
     *
     * @param obj 对象
     */
    public static void printObjectMethodInfo(Object obj) {
        List<String> result = new ArrayList<>();
        try {
            Class cla = obj.getClass();

            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + cla.getName() + "(hashCode:" + cla.hashCode() + ")");
            // getDeclaredMethods covers methods of any access declared in this class, but not
            // inherited ones.
            Method[] ms = cla.getDeclaredMethods();
            for (Method m : ms) {
                String name = m.getName();
                Class returnType = m.getReturnType();
                String modifiers = Modifier.toString(m.getModifiers());
                Class<?>[] parameterTypes = m.getParameterTypes();
                StringBuffer va = spliceParameter(parameterTypes);
                // Builds lines such as "public static String name(int,String)", with simple type
                // names.
                StringBuffer method = new StringBuffer().append(modifiers + " " + returnType.getSimpleName())
                        .append(" " + name).append(va);
                result.add(method.toString());
            }
            for (String s : result) {
                LogUtils.log(TAG, LogUtils.getThreadName() + s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 拼装传入的参数
     * @param parameterTypes 参数
     * @return 拼装后的参数文本
     */
    private static StringBuffer spliceParameter(Class<?>[] parameterTypes) {
        // Joins simple type names with commas and no spaces: [String, int] gives "(String,int)",
        // and an empty array gives "()".
        StringBuffer va = new StringBuffer();
        va.append("(");
        for (int i = 0; i < parameterTypes.length; i++) {
            Class<?> data_type = parameterTypes[i];
            if (i != parameterTypes.length - 1) {
                va.append(data_type.getSimpleName() + ",");
            } else {
                va.append(data_type.getSimpleName());
            }
        }
        va.append(")");
        return va;
    }

    /**
     * 获取类的有值的字段
     *
     * @param obj 对象
     * @return 有值的字段+类型
     */
    public static String getObjectValuableFiled(Object obj) {
        StringBuffer sb = new StringBuffer();
        try {
            List<String> values = new ArrayList<>();
            List<String> noValues = new ArrayList<>();
            Class cla = obj.getClass();

            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + cla.getName() + "(hashCode:" + cla.hashCode() + ")");
            // Only fields declared on the object's own class are read, including private and
            // static ones, and not superclass fields.
            Field[] fs = cla.getDeclaredFields();
            for (Field field : fs) {
                String fName = field.getName();
                Class fType = field.getType();
                String typeName = fType.getSimpleName();
                //压制Java对访问修饰符的检查,不管是私有还是公有的字段都开放，方便取值
                field.setAccessible(true);
                Object value = field.get(obj);

                StringBuffer append = new StringBuffer();
                append.append("" + fName);
                append.append("(" + typeName + ")");
                append.append(":" + value);
                // Primitive fields are boxed on read, so only null reference fields land in
                // noValues.
                if (value == null) {
                    noValues.add(append.toString());
                } else {
                    values.add(append.toString());
                }
            }
            // Only non-null fields reach the result, each followed by a comma, so a lone field age
            // of type int holding 3 gives "age(int):3,".
            for (String s : values) {
                sb.append(s + ",");
            }
            for (String s : noValues) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 打印类的字段信息
     *
     * @param obj 对象
     */
    public static void printObjectFieldInfo(Object obj) {
        try {
            List<String> values = new ArrayList<>();
            List<String> noValues = new ArrayList<>();
            Class cla = obj.getClass();

            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + cla.getName() + "(hashCode:" + cla.hashCode() + ")");
            Field[] fs = cla.getDeclaredFields();
            for (Field field : fs) {
                String fName = field.getName();
                Class fType = field.getType();
                // Uses the fully qualified type name, unlike getObjectValuableFiled, which uses
                // the simple name.
                String typeName = fType.getName();

                //压制Java对访问修饰符的检查,不管是私有还是公有的字段都开放，方便取值
                field.setAccessible(true);
                Object value = field.get(obj);
                StringBuffer sb = new StringBuffer();
                String modifier = Modifier.toString(field.getModifiers());
                sb.append(modifier + " ");
                sb.append("" + typeName);
                sb.append(" " + fName);
                sb.append(" = " + value);
                sb.append(";");
                // Lines look like "private java.lang.String name = x;". Non-null fields are logged
                // first, and null ones after them through logv.
                if (value == null) {
                    noValues.add(sb.toString());
                } else {
                    values.add(sb.toString());
                }
            }
            for (String s : values) {
                LogUtils.log(TAG, LogUtils.getThreadName() + s);
            }
            for (String s : noValues) {
                LogUtils.logv(TAG, LogUtils.getThreadName() + s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断两个对象的类型是不是一致
     *
     * @param obj1 对象1
     * @param obj2 对象2
     */
    public static void isSameBean(Object obj1, Object obj2) {
        // The checks run outside any try, so a null argument throws here. The result is reported
        // only through the error log.
        Class c1 = obj1.getClass();
        Class c2 = obj2.getClass();
        // Compares by class name, not by Class identity.
        if (!c1.getName().equals(c2.getName())) {
            LogUtils.loge(TAG, LogUtils.getThreadName() + "不是一样的对象 c1:" + c1.getName() + ",c2:" + c2.getName());
            return;
        }
        Field[] fields1 = c1.getDeclaredFields();
        Field[] fields2 = c2.getDeclaredFields();
    }

    /***
     * 根据类的属性名 获得类的属性值
     */
    public static Object getValueByPropertyName(Object obj, String fieldName) {
        // Turns a property name into a public no-argument getter name, e.g. "name" to "getName".
        // An empty fieldName throws here, before the try.
        String firstLetter = fieldName.substring(0, 1).toUpperCase(); // 将属性的首字符大写，方便构造get方法
        String getter = "get" + firstLetter + fieldName.substring(1); // 获得的属性的get方法名称

        Class c1 = obj.getClass(); // 获得对象的类

        try {
            // getMethod finds public methods, inherited ones included. A missing getter or a
            // failing call prints the stack trace and yields null.
            return c1.getMethod(getter).invoke(obj); // 用对象调用get方法
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map<String, Object> converFieldValues(Field[] fields, Object obj) {
        Map<String, Object> returnVal = new HashMap<>();
        try {
            for (Field field : fields) {
                field.getType().getName();
                String fName = field.getName();
                field.setAccessible(true);
                field.get(obj);

            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        return returnVal;
    }
}
