/*
 * Turns an EOL rewrite progress message into a typed callback: accept reads argument 0 as an
 * UpdateProgressInfoEntity and hands it to onRecording for the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import java.util.List;

public abstract class OnEolRewriteRecordingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onRecording(obtainParameter(args, 0, UpdateProgressInfoEntity.class));
    }

    protected abstract void onRecording(UpdateProgressInfoEntity data);

}
