/*
 * Supplies one shared feedback action through a process-wide provider: getInstance lazily builds
 * the provider with double-checked locking on the class, and IFeedBackAction builds a
 * FeedBackActionImpl on its first call and returns that same object on later calls.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IFeedBackApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.FeedBackActionImpl;

public class FeedBackApiProviderImpl implements IFeedBackApiProvider {

    /**
     * Volatile so that a thread seeing a non-null value also sees the fully constructed provider.
     */
    protected static volatile FeedBackApiProviderImpl INSTANCE;

    protected IFeedBackAction feedBackAction;

    public static FeedBackApiProviderImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (FeedBackApiProviderImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FeedBackApiProviderImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public IFeedBackAction IFeedBackAction() {
        if (feedBackAction == null) {
            feedBackAction = new FeedBackActionImpl();
        }
        return feedBackAction;
    }
}
