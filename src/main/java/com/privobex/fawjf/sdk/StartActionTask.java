/*
 * Runs an action in two steps: a background step reads its ActionRequired annotation value into
 * RXDClient.ActionScene.parseScene, then the main-thread step passes it to
 * com.privobex.ids.RXDClient.startAction.
 */
package com.privobex.fawjf.sdk;

import android.os.AsyncTask;

import com.privobex.ids.action.IRXDAction;
import com.privobex.ids.action.annotation.ActionRequired;

/**
 * 统一处理SDK调用功能，多线程操作
 */
final class StartActionTask extends AsyncTask<IRXDAction, Void, IRXDAction> {

    @Override
    protected IRXDAction doInBackground(IRXDAction... actions) {
        // With no actions, null reaches onPostExecute, which then starts nothing; only actions[0]
        // is ever used.
        if (actions == null || actions.length < 1) {
            return null;
        }
        IRXDAction action = actions[0];
        ActionRequired required = action.getClass().getAnnotation(ActionRequired.class);
        // Unannotated actions skip scene parsing but still start.
        if (required != null) {
            RXDClient.ActionScene.parseScene(required.value());
        }
        return action;
    }

    @Override
    protected void onPostExecute(IRXDAction action) {
        if (action == null) {
            return;
        }
        com.privobex.ids.RXDClient.startAction(action);
    }
}
