/*
 * Lazily creates one process-wide fixed pool with twice as many threads as there are available
 * processors; for example, 4 cores give 8 threads. execute skips the task once the pool is shut
 * down, whereas submit hands it straight to the executor.
 */
package dortadex.tyfu.android.socket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

    /**
     * volatile so that the double-checked creation in getInstance is published safely across
     * threads.
     */
    private static volatile ThreadPool instance;

    private ExecutorService executor;

    private ThreadPool() {
        createExecutor();
    }

    private void createExecutor() {
        int coreNum = Runtime.getRuntime().availableProcessors();
        executor = Executors.newFixedThreadPool(coreNum * 2);
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable run) {
        if (!executor.isShutdown()) {
            executor.execute(run);
        }
    }

    public Future<?> submit(Runnable run) {
        return executor.submit(run);
    }

}
