/*
 * Process-wide singleton wrapping a fixed pool of four threads; runnables beyond four wait in the
 * pool's queue until a thread is free.
 */
package com.infrastructure.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads that run the HTTP requests.
 */
public class DefaultThreadPool {

    private static final DefaultThreadPool INSTANCE = new DefaultThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private DefaultThreadPool() {
    }

    public static DefaultThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
