/*
 * Carries only a context and an optional callback for the logout request, with no parameters of
 * its own.
 */
package com.privobex.fawjf.sdk.action;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;

/**
 * 退出SDK登录Action类
 *
 */
public class RXDLogoutAction extends BaseAction {

    public RXDLogoutAction(Context context) {
        super(context);
    }

    public RXDLogoutAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

}
