package com.privobex.ids.biz;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

/**
 * Evens out system differences: from Android N on, file:// URIs handed to other apps (camera
 * output, installers) are allowed again, as on the older systems the code also serves.
 */
public class SystemDifferenceInit implements Initializer {
    @Override
    public void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }
}
