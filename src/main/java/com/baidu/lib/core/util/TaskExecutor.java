package com.baidu.lib.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on two pools: one thread per long job (downloads, data loads), and a small
 * shared pool for short jobs.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;

    private final ExecutorService longPool = Executors.newCachedThreadPool();
    private final ExecutorService shortPool = Executors.newFixedThreadPool(2);

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /**
     * longRunning true puts the task on its own thread, so it never waits behind other jobs.
     */
    public void execute(Runnable task, boolean longRunning) {
        if (longRunning) {
            longPool.execute(task);
        } else {
            shortPool.execute(task);
        }
    }
}
