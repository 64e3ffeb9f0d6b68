package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

/**
 * Mirrors each result model of a local operation to the remote side while remote mode is on.
 * apply may trim the model first and hand the trimmed copy to accept, which sends it.
 */
public abstract class RemoteConversationFunc<M extends DataModel> extends AbstractDataModelFunc<M> {

    @Override
    protected boolean isMatch() {
        return RemoteAgency.getInstance().isRemoteMode();
    }

    @Override
    protected void apply(M dataModel) {
        accept(dataModel);
    }

    protected abstract void accept(M dataModel);
}
