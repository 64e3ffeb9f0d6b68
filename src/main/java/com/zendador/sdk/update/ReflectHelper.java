/*
 * Collects declared fields or methods by reflection across a span of a class hierarchy, from a
 * starting class up through a stop class. Every overload funnels into the three-argument form,
 * where an optional delegate can drop members; overloads without a stop class scan only the
 * starting class. Results list the highest ancestor's members first, and the field list feeds the
 * property-to-field binding in UpdateServerPropertiesHelper.
 */
package com.zendador.sdk.update;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectHelper {

    private final ReflectHelper self;

    protected ReflectHelper() {
        self = this;
    }

    public static ArrayList<Field> getFields(Class<?> clazz) {
        return getFields(clazz, clazz, (FieldsExclusionDelegate)null);
    }

    public static ArrayList<Field> getFields(Class<?> destinationClazz, Class<?> stopClazz) {
        return getFields(destinationClazz, stopClazz, (FieldsExclusionDelegate)null);
    }

    public static ArrayList<Field> getFields(Class<?> clazz, FieldsExclusionDelegate delegate) {
        return getFields(clazz, clazz, delegate);
    }

    public static ArrayList<Field> getFields(Class<?> destinationClazz, Class<?> stopClazz, FieldsExclusionDelegate delegate) {
        ArrayList<Field> fieldArray = new ArrayList<Field>();

        // Walk from the given class up to and including stopClazz
        Field[] fields;
        // The walk ends once it steps past stopClazz, so stopClazz should be destinationClazz or
        // one of its ancestors; if stopClazz is Object, its superclass is null and the walk stops
        // after Object.
        for (Class<?> clazz = destinationClazz ; clazz != stopClazz.getSuperclass() ; clazz = clazz.getSuperclass()) {
            if (clazz != null) {

                fields = clazz.getDeclaredFields();

                // Each class's fields are inserted at the front, so ancestor fields come first
                int index = 0;
                for (Field field : fields) {

                    if ( (delegate != null) && (delegate.shouldExclude(field)) ) {
                        continue;
                    }

                    // Example: with A extends B and stopClazz B, A's fields go in at indexes 0, 1,
                    // and so on, then B's fields are inserted at 0, 1, and so on, pushing A's
                    // behind; the result is B's fields then A's, each in getDeclaredFields order.
                    fieldArray.add(index++, field);
                }
            }
        }
        return fieldArray;
    }

    public static ArrayList<Method> getMethods(Class<?> clazz) {
        return getMethods(clazz, clazz, (MethodsExclusionDelegate)null);
    }

    public static ArrayList<Method> getMethods(Class<?> destinationClazz, Class<?> stopClazz) {
        return getMethods(destinationClazz, stopClazz, (MethodsExclusionDelegate)null);
    }

    public static ArrayList<Method> getMethods(Class<?> clazz, MethodsExclusionDelegate delegate) {
        return getMethods(clazz, clazz, delegate);
    }

    public static ArrayList<Method> getMethods(Class<?> destinationClazz, Class<?> stopClazz, MethodsExclusionDelegate delegate) {
        ArrayList<Method> methodArray = new ArrayList<Method>();

        // Walk from the given class up to and including stopClazz
        Method[] methods;
        for (Class<?> clazz = destinationClazz ; clazz != stopClazz.getSuperclass() ; clazz = clazz.getSuperclass()) {
            if (clazz != null) {

                methods = clazz.getDeclaredMethods();

                // Each class's methods are inserted at the front, so ancestor methods come first
                int index = 0;
                for (Method method : methods) {

                    if ( (delegate != null) && (delegate.shouldExclude(method)) ) {
                        continue;
                    }

                    // Same front insertion as getFields, so ancestor methods come before subclass
                    // methods, and an overridden method appears once for each class that declares
                    // it.
                    methodArray.add(index++, method);
                }
            }
        }
        return methodArray;
    }

    public interface MethodsExclusionDelegate {
        boolean shouldExclude(Method method);
    }

    public interface FieldsExclusionDelegate {
        boolean shouldExclude(Field field);
    }
}
