/*
 * Handles the "getLatitudeAndLongitude" web action by opening a location-selection activity and
 * passing on the page's parameters. The launch goes through the fragment with request code 1001.
 * Any result therefore returns through the fragment's activity-result handling, not through the
 * callback passed here.
 */
package com.welvivik.fax.station.injectjs;

import android.content.Context;
import android.content.Intent;

import com.welvivik.fax.station.activity.WebViewFragment;
import com.welvivik.fax.station.modules.society.activity.SaleActivitySelectLocationActivity;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

public class IntentMapActivity extends BaseActionHandler {

    private WebViewFragment webviewFragment;
    private Context context;
    public IntentMapActivity(WebViewFragment webviewFragment, Context ctx) {
        super("getLatitudeAndLongitude");
        this.webviewFragment = webviewFragment;
        context = ctx;
    }

    @Override
    protected void handlAction(String action, final JSONObject params, XJsCallback callback, String dataJsonStr) {

        params.optString("actionCallBackName");

        // Wrapped in runOnUI so the activity starts on the UI thread, whichever thread delivered
        // the action.
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SaleActivitySelectLocationActivity.class);
                // The whole JSON object from the page is passed as its string form under the
                // "params" extra. The target activity has to parse it back.
                intent.putExtra("params", params.toString());
                webviewFragment.startActivityForResult(intent, 1001);
            }
        });
    }
}
