/* Stand-in for the Baidu Kirin update check (com.baidu.kirin, not served by any registry; a remote service): every check answers ALREADY_UP_TO_DATE. */
package com.baidu.kirin;

import org.json.JSONObject;

public interface PostChoiceListener {

    void PostUpdateChoiceResponse(JSONObject response);
}
