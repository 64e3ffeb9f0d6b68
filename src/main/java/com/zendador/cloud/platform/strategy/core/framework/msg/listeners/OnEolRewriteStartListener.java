/*
 * Turns an EOL rewrite start message into a typed callback: accept reads the first message
 * argument as an EolRewriteDataModel and passes it to onStartRewrite in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

import java.util.List;

public abstract class OnEolRewriteStartListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onStartRewrite(obtainParameter(args, 0, EolRewriteDataModel.class));
    }

    protected abstract void onStartRewrite(EolRewriteDataModel data);

}
