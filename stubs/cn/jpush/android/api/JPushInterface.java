/* Stand-in for JPush (cn.jpush.android.api, not served by any registry; a remote push service): the device never registers, so it has no registration id. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Empty until registration succeeds, as in the SDK; without the push server it never does. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
