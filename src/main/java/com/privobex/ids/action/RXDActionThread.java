/*
 * Runs one action off the main thread. It first checks that every field marked ActionRequired
 * holds a value, then delegates to the subclass's onExecute. Failures are returned as Exception
 * objects, not thrown, so every outcome reaches the callback in onPostExecute.
 */
package com.privobex.ids.action;

import android.os.AsyncTask;

import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.callback.Callback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RXDActionThread extends AsyncTask<IRXDAction, Void, Object> {
    private Callback<Object> callback;

    public RXDActionThread(Callback<Object> callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(IRXDAction... actions) {
        // Only actions[0] is used; when no action is passed, an Exception is returned as the
        // result so the callback still fires.
        if (actions == null || actions.length < 1){
            return new Exception("The action is null!");
        }
        IRXDAction action = actions[0];
        Class clazz = action.getClass();
        List<Field> fieldList = new ArrayList<>();
        // Walks up the class chain to Object so annotated private fields declared in superclasses
        // are checked too, since getDeclaredFields only covers one class.
        while (clazz != null) {
            fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        for (Field field: fieldList) {
            ActionRequired required = field.getAnnotation(ActionRequired.class);
            if (required == null) {
                continue;
            }
            field.setAccessible(true);
            Object object = null;
            try {
                object = field.get(action);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If reading the field threw, object is still null and the field is reported as
            // missing. With an empty annotation value on a field named deviceId, the message reads
            // "The required field [deviceId] cannot be null!".
            if (object == null) {
                String name = required.value();
                if (name == null || name.isEmpty()) {
                    name = field.getName();
                }
                return new Exception(String.format("The required field [%s] cannot be null!", name));
            }
        }
        return onExecute(action);
    }

    @Override
    protected void onPostExecute(Object object) {
        // AsyncTask calls this on the main thread with either the validation Exception or whatever
        // onExecute returned.
        callback.onCall(object);
    }

    protected abstract Object onExecute(IRXDAction action);

}
