/*
 * Turns any incoming remote message into a prepareFinish call, ignoring the message's parameter
 * list entirely.
 */
package com.privobex.fawjf.ids.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnPrepareFinishListener extends DefaultMessageListener {

    protected abstract void prepareFinish();

    @Override
    protected void accept(List<Object> arrayList) {
        prepareFinish();
    }
}
