/*
 * Runs background jobs for this package through a lazily created shared instance, whose submit
 * hands each runnable to a fixed pool.
 */
package com.evmevio.securityad.ui.control.devices;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Shared executor; submitted jobs run on a pool of five threads.
public final class TaskExecutor {
    private static TaskExecutor instance;
    private final int poolSize;
    private ExecutorService poolExecutor;
    private ExecutorService singleExecutor;

    public TaskExecutor() {
        super();
        this.poolSize = 5;
        this.singleExecutor = Executors.newSingleThreadExecutor();
        this.poolExecutor = Executors.newFixedThreadPool(5);
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final synchronized void submit(Runnable runnable) {
        // Null runnables, and any runnable submitted after the pool is shut down or terminated,
        // are dropped without error.
        if ((!this.poolExecutor.isTerminated()) && (!this.poolExecutor.isShutdown()) && (runnable != null)){
            this.poolExecutor.submit(runnable);
            return;
        }
    }
}
