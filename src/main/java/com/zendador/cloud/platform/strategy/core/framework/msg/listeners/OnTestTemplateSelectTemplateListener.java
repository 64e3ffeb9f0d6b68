/*
 * Turns a test-template template selection message into a typed callback: accept reads argument 0
 * as a TestTemplateDataModel and passes it to onSelectTemplate, which the subclass implements.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

public abstract class OnTestTemplateSelectTemplateListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectTemplate(obtainParameter(args, 0, TestTemplateDataModel.class));
    }

    protected abstract void onSelectTemplate(TestTemplateDataModel data);

}
