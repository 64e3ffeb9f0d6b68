/*
 * ActivityHelper for the key mapped to RemoteStatusDialogActivity that lets callers attach a
 * dialog title, message and re-login flag.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class RemoteStatusDialogActivityHelper extends ActivityHelper {
    public RemoteStatusDialogActivityHelper() {
        super("remote$status");
    }

    /**
     * Each with method hands its value to the inherited put under a fixed key and returns this, so
     * calls chain.
     */
    public RemoteStatusDialogActivityHelper withTitle(String title) {
        put("title", title);
        return this;
    }

    public RemoteStatusDialogActivityHelper withMessage(String message) {
        put("message", message);
        return this;
    }

    public RemoteStatusDialogActivityHelper withIsNeedReLogin(boolean isNeedReLogin) {
        put("isNeedReLogin", isNeedReLogin);
        return this;
    }
}
