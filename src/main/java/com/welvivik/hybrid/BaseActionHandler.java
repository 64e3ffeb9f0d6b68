/*
 * Base for handlers bound to one action string; subclasses implement handlAction, which receives
 * the parsed params, the callback and the raw JSON text.
 */
package com.welvivik.hybrid;

import org.json.JSONObject;

public abstract class BaseActionHandler {

    private String action;

    public BaseActionHandler(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    protected abstract void handlAction(String action,JSONObject params,XJsCallback callBack,String jsonParams);

}
