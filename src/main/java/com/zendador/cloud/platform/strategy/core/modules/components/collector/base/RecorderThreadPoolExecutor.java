/*
 * Fixed-size thread pool for recorder work. Its execute prints and swallows submission errors
 * instead of throwing. getInstance() returns one lazily created shared pool, while each create()
 * call builds a new pool.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RecorderThreadPoolExecutor extends ThreadPoolExecutor {
    private static final int DEFAULT_POOL_SIZE = 1;
    private static volatile RecorderThreadPoolExecutor mInstance;

    protected RecorderThreadPoolExecutor(){
        this(DEFAULT_POOL_SIZE);
    }

    protected RecorderThreadPoolExecutor(int maximumPoolSize){
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past this size and extra tasks wait in order.
        super(maximumPoolSize, maximumPoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    }

    public static RecorderThreadPoolExecutor getInstance(){
        if ( mInstance == null ){
            synchronized (RecorderThreadPoolExecutor.class){
                if ( mInstance == null ){
                    mInstance = new RecorderThreadPoolExecutor();
                }
            }
        }
        return mInstance;
    }

    public static RecorderThreadPoolExecutor create(){
        return new RecorderThreadPoolExecutor();
    }

    public static RecorderThreadPoolExecutor create(int maximumPoolSize){
        return new RecorderThreadPoolExecutor(maximumPoolSize);
    }

    @Override
    public void execute(Runnable command) {
        try {
            super.execute(command);
        } catch (Exception e) {
            // A rejected task, for example one submitted after shutdown, is printed and dropped.
            e.printStackTrace();
        }
    }
}
