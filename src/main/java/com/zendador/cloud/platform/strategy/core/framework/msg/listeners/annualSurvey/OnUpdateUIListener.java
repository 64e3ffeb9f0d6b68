package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * The pushed model is parsed as the type the subclass names in getType().
 */
public abstract class OnUpdateUIListener<T> extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onUpdateUI(obtainParameter(args, 0, getType()));
    }

    protected abstract Class<T> getType();

    protected abstract void onUpdateUI(T data);

}
