/*
 * Executor that queues tasks and hands at most one at a time to the wrapped executor, each wrapped
 * in a kind 24 DispatchTask given this runner.
 */
package utils;

import app.tasks.DispatchTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialRunner implements Executor {
	private final Executor executor;
	private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
	private Runnable active;

	public SerialRunner(Executor executor) {
		this.executor = executor;
	}

	@Override
	public synchronized void execute(Runnable task) {
		tasks.add(new DispatchTask(24, this, task));
		if (active == null) {
			scheduleNext();
		}
	}

	public synchronized void scheduleNext() {
		// active becomes null only when the queue is empty; until scheduleNext runs again, later
		// tasks wait in the queue.
		if ((active = tasks.poll()) != null) {
			executor.execute(active);
		}
	}
}
