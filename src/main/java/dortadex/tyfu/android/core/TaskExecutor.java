package dortadex.tyfu.android.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the screens' background work (loading and saving lists, parsing) one task at a time.
 * cancel stops the task last handed to submit.
 */
public class TaskExecutor {
	private static volatile TaskExecutor instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private Future<?> lastFuture;

	private TaskExecutor() {
	}

	public static TaskExecutor getInstance() {
		if (instance == null) {
			synchronized (TaskExecutor.class) {
				if (instance == null) {
					instance = new TaskExecutor();
				}
			}
		}
		return instance;
	}

	public void execute(Runnable r) {
		executor.execute(r);
	}

	public synchronized Future<?> submit(Runnable r) {
		lastFuture = executor.submit(r);
		return lastFuture;
	}

	/**
	 * @return true when the last submitted task was still pending or running and is now cancelled
	 */
	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		return lastFuture != null && lastFuture.cancel(mayInterruptIfRunning);
	}
}
