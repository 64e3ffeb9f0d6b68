/* Stand-in for Umeng share (com.umeng.socialize, not served by any registry; hands content to WeChat and other remote apps): the share board is a plain list dialog, and sharing reports an error because no platform client can be reached here. */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

public class UmengTool {

    /** Reports (in the log) whether WeChat is installed, as the check of the share set-up. */
    public static void checkWx(Activity activity) {
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        Log.i("UmengTool", "WeChat installed: " + installed + ", package " + activity.getPackageName());
    }
}
