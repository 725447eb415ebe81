/*
 * Lazily creates one process-wide holder for a cached thread pool, which starts threads on demand
 * and reuses idle ones. getInstance is synchronized, so concurrent first calls still produce a
 * single instance.
 */
package com.velvanex.zhike.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadHelper {

    private static ThreadHelper instance;
    private ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadHelper() {
    }

    public static synchronized ThreadHelper getInstance() {
        if (instance == null) {
            instance = new ThreadHelper();
        }
        return instance;
    }

    public ExecutorService get() {
        return executor;
    }
}
