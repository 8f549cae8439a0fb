package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for background work.
 */
public class ThreadPool {

    /**
     * Two threads: a third task waits in the queue until one of them is free.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);

    public static ExecutorService get() {
        return pool;
    }
}
