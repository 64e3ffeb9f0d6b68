package com.evvania.update.utils;

import android.content.Context;

/**
 * Resource ids looked up by name; 0 when the app has no such resource.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
