/* Stand-in for Qiyu customer service (com.qiyukf.unicorn.api, not served by any registry; a remote chat service): there is no service to open, so it says so. */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Unicorn {

    public static boolean openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "openServiceActivity " + title + " from " + source.title + ", group " + source.groupId);
        Toast.makeText(context, title + ": service not available", Toast.LENGTH_SHORT).show();
        return false;
    }
}
