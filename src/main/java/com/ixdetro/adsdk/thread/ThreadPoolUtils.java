/*
 * One shared cached pool for the SDK's background work. It reuses idle threads, starts a new
 * thread whenever none is free, and sets no cap on how many run at once.
 */
package com.ixdetro.adsdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads.
 */
public class ThreadPoolUtils {
    private static final ThreadPoolUtils mInstance = new ThreadPoolUtils();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPoolUtils getInstance() {
        return mInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
