/*
 * Base class for actions: it holds the Android context, a result callback and a string parameter
 * map for subclasses. getCallback never returns null, and addParam turns each value into a string
 * before storing it.
 */
package com.privobex.ids.action;

import android.content.Context;

import com.privobex.ids.action.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public abstract class RXDAction implements IRXDAction {
    private Context context;
    private Callback<Object> callback;
    private Map<String, String> params;

    public RXDAction(Context context) {
        this.context = context;
    }

    public RXDAction(Context context, Callback<Object> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Callback<Object> getCallback() {
        // Lazily installs a no-op callback, so callers can report a result without a null check;
        // after setCallback(null) the next call installs a fresh no-op.
        if (callback == null) {
            // Fallback callback that ignores the result
            callback = new Callback<Object>() {
                @Override
                public void onCall(Object object) {
                }
            };
        }
        return callback;
    }

    @Override
    public void setCallback(Callback<Object> callback) {
        this.callback = callback;
    }

    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * Creates the map on first use, so getParams returns null until a parameter has been added; a
     * repeated key replaces the earlier value.
     */
    protected void addParam(String key, Object value) {
        if (this.params == null) {
            this.params = new HashMap<>(24);
        }
        // A null value is stored as "" rather than omitted, so the key is still present; for any
        // other value String.valueOf is used, so the integer 5 is stored as "5".
        if (value == null) {
            this.params.put(key, "");
        } else {
            this.params.put(key, String.valueOf(value));
        }
    }
}
