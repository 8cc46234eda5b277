/*
 * ThreadFactory that runs each runnable inside a kind 19 DispatchTask given this factory, which
 * exposes the priority and the StrictMode policy; the test expects both to be in force when the
 * runnable starts.
 */
package threads;

import android.os.StrictMode;

import app.tasks.DispatchTask;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
	public final int priority;
	public final StrictMode.ThreadPolicy threadPolicy;

	public PriorityThreadFactory(int priority, StrictMode.ThreadPolicy threadPolicy) {
		this.priority = priority;
		this.threadPolicy = threadPolicy;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(new DispatchTask(19, this, runnable));
	}
}
