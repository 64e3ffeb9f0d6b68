/* Stand-in for the Baidu Kirin update check (com.baidu.kirin, not served by any registry; a remote service): every check answers ALREADY_UP_TO_DATE. */
package com.baidu.kirin;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public interface CheckUpdateListener {

    void checkUpdateResponse(KirinCheckState state, HashMap<String, String> info);
}
