package com.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * Fixed places of the app on the device.
 */
public class SimpleSettings {

    private SimpleSettings() {
    }

    /** The app's cache folder on external storage (made when missing), for camera pictures. */
    public static File getCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "station/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
