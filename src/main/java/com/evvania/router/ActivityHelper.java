/*
 * Collects typed extras in a Bundle through chained put calls, then resolves the route name
 * through Router.getIntent and adds the extras to that Intent. The start methods return false when
 * no route matches.
 */
package com.evvania.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the route of its name, with the parameters put into it as Intent extras.
 */
public class ActivityHelper {

    private final String routerName;
    private final Bundle extras = new Bundle();

    public ActivityHelper(String routerName) {
        this.routerName = routerName;
    }

    public ActivityHelper put(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public ActivityHelper put(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public ActivityHelper put(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = Router.getIntent(context, routerName);
        if (intent != null) {
            // Added after Router has put the route's query parameters, so a key present in both
            // takes the value given to put.
            intent.putExtras(extras);
        }
        return intent;
    }

    public boolean start(Context context) {
        Intent intent = getIntent(context);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            // Outside an Activity there is no task to start into, so the new page gets its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public boolean startForResult(Activity activity, int requestCode) {
        Intent intent = getIntent(activity);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
