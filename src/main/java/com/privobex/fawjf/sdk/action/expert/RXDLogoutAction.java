/*
 * Logout request with no parameters; the logout executor reads no field from it.
 */
package com.privobex.fawjf.sdk.action.expert;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.action.BaseAction;

public class RXDLogoutAction extends BaseAction {


    public RXDLogoutAction(Context context) {
        super(context);
    }

    public RXDLogoutAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }
}
