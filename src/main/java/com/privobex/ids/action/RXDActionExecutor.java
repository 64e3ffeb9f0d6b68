/*
 * Base executor that runs each action's work through an RXDActionThread bound to the action's
 * callback, with subclasses supplying doInBackground. Subclasses can call startAction, which asks
 * obtainActionName for a route name and launches it through RouterWrapper with the action's
 * context and params.
 */
package com.privobex.ids.action;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;

import java.util.Map;

/**
 * 业务行为处理
 *
 */

public abstract class RXDActionExecutor<T extends RXDAction>
        implements IRXDActionExecutor<T> {

    @Override
    public void execute(T action) throws Exception {
        // Null is rejected before the thread is built, because the callback is read from the
        // action.
        if (action == null) {
            throw new Exception("The action is null!");
        }
        new RXDActionThread(action.getCallback()) {
            @Override
            protected Object onExecute(IRXDAction action) {
                // The thread passes the action back typed as IRXDAction, so it is cast to T
                // unchecked before reaching the subclass.
                return RXDActionExecutor.this.doInBackground((T) action);
            }
        }.execute(action);
    }

    protected abstract Object doInBackground(T params);

    protected Object startAction(T action) {
        String actionName = obtainActionName(action);
        // A null or empty route name returns Boolean false without starting anything; otherwise
        // the result is whatever the router's start returns.
        if (actionName == null || actionName.isEmpty()) {
            return false;
        } else {
            Context context = action.getContext();
            Map<String, String> parameter = action.getParams();
            return RouterWrapper.newBuilder(context)
                    .setRouterName(actionName)
                    .setParams(parameter)
                    .build()
                    .start();
        }
    }

    protected abstract String obtainActionName(T action);

}
