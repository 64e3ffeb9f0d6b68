/* Stand-in for the Baidu Kirin update check (com.baidu.kirin, not served by any registry; a remote service): every check answers ALREADY_UP_TO_DATE. */
package com.baidu.kirin;

import android.content.Context;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public class StatUpdateAgent {

    private static boolean sTestMode;

    public static void setTestMode() {
        sTestMode = true;
    }

    public static void checkUpdate(Context context, boolean isAutoCheck, CheckUpdateListener listener) {
        listener.checkUpdateResponse(KirinCheckState.ALREADY_UP_TO_DATE, new HashMap<String, String>());
    }
}
