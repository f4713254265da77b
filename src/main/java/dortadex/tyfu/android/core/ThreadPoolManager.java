/*
 * Gives the app one shared fixed-size thread pool through a lazily created singleton. Tasks go in
 * through execute, which skips them once the pool reports shutdown. They can also go in through
 * submit, which returns a Future for waiting on or cancelling the task.
 */
package dortadex.tyfu.android.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolManager {
    private static volatile ThreadPoolManager instance = null;
    private ExecutorService executor;

    private ThreadPoolManager() {
        initExecutor();
    }

    /**
     * Example: a 4-core device gets 8 threads; tasks beyond that wait in the fixed pool's
     * unbounded queue.
     */
    private void initExecutor() {
        // 线程池的数量与CPU核数联系起来
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable r) {
        if (!executor.isShutdown()) {
            executor.execute(r);
        }
    }

    /**
     * Has no shutdown check, so a shut-down executor rejects the task with
     * RejectedExecutionException instead of skipping it.
     */
    public Future<?> submit(Runnable t) {
        return executor.submit(t);
    }
}
