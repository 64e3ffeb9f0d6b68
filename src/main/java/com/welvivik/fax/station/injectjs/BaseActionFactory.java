/*
 * Builds the JavaScript-bridge handlers for a web view screen. createInstance turns a type string
 * into a handler bound to the given fragment and context. onConfigMobildAgentObject creates a
 * fresh agent and registers the three known handlers, a close handler and a result handler on it.
 */
package com.welvivik.fax.station.injectjs;

import android.app.Activity;
import android.content.Context;

import com.welvivik.fax.station.activity.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;

public class BaseActionFactory {

    public static String CALL_DATETIME_PICKER = "call_datetime_picker";
    public static String CALL_SELECT_LOCATION = "selectLocation";
    public static String CALL_SHARE_FILE = "shareFile";

    public static BaseActionHandler createInstance(String type, WebViewFragment webviewFragment, Context context) {
        // Each check calls equals on the constant, so a null type matches nothing and falls
        // through to the exception.
        if(CALL_DATETIME_PICKER.equals(type)) {
            return new CallDatetimePicker(webviewFragment, context);
        }
        if(CALL_SELECT_LOCATION.equals(type)){
            return new IntentMapActivity(webviewFragment,context);
        }
        if (CALL_SHARE_FILE.equals(type)) {
            return new ShareFileActivity(webviewFragment, context);
        }

        // The type is not recognised, and no instantiable object matched it.
        throw new RuntimeException("type["+type+"]类型不可识别,没有匹配到可实例化的对象!");
    }

    public static SimpleInjectJsMobileAgent onConfigMobildAgentObject(WebViewFragment webviewFragment, final Context context) {
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = new SimpleInjectJsMobileAgent();
        // Each call builds new handler instances, so every agent gets its own set bound to this
        // fragment and context.
        simpleInjectJsMobileAgent.addActionHandler(createInstance(CALL_DATETIME_PICKER, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(CALL_SELECT_LOCATION, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(CALL_SHARE_FILE, webviewFragment, context));
        // The close handler casts the context to Activity, so callers must pass an Activity; any
        // other Context fails with ClassCastException only when the page asks to close.
        simpleInjectJsMobileAgent.setCloseActionHandler(new CloseActionHandler() {

            @Override
            public void onActionClose() {
                ((Activity)context).finish();
            }
        });

        simpleInjectJsMobileAgent.setResultActionHandler(new SetResultHandler(webviewFragment));

        return simpleInjectJsMobileAgent;
    }
}
