/*
 * Gives every recorder one background executor, held in a static field and therefore shared by all
 * subclasses. Also gives access to the TaskCodeManager singleton.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseContext;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.RecorderThreadPoolExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

public class BaseCsvRecorder extends BaseContext {

    /******************************** thread ********************************/
    private volatile static RecorderThreadPoolExecutor mRecorderThreadPoolExecutor;

    /******************************** task ********************************/
    protected TaskCodeManager getTaskCodeManager() {
        return TaskCodeManager.getInstance();
    }

    /******************************** tools ********************************/
    protected RecorderThreadPoolExecutor executor() {
        if (mRecorderThreadPoolExecutor == null) {
            synchronized (BaseCsvRecorder.class) {
                if (mRecorderThreadPoolExecutor == null) {
                    mRecorderThreadPoolExecutor = RecorderThreadPoolExecutor.create();
                }
            }
        }
        return mRecorderThreadPoolExecutor;
    }

    /**
     * Queues the runnable on the shared pool, creating the pool if this is the first call.
     */
    protected void execute(Runnable runnable) {
        executor().execute(runnable);
    }

}
