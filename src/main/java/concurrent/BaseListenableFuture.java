/*
 * Single-assignment future: set, setException and cancel all go through finish, where a
 * compare-and-set lets only the first outcome stick and later calls return false. The winner wakes
 * blocked get callers and runs the queued listeners once; get turns the stored outcome back into a
 * value or an exception.
 */
package concurrent;

import async.ListenableResult;

import futures.Cancellation;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** value is null while pending, then set once: the result, NULL_VALUE, an ExecutionException or a Cancellation. */
public class BaseListenableFuture implements ListenableResult {
	/**
	 * Stored for a null result, because null in value means still pending.
	 */
	public static final Object NULL_VALUE = new Object();
	public static final Atomic ATOMIC = new Atomic();

	public volatile Object value;
	private final ArrayList<Runnable> listeners = new ArrayList<>();

	public static final class Atomic {
		public boolean casValue(BaseListenableFuture future, Object expect, Object update) {
			// Uses the same monitor as addListener, get and complete, so no listener can be queued
			// after the list has been drained.
			synchronized (future) {
				boolean same = future.value == expect;
				if (same) {
					future.value = update;
				}
				return same;
			}
		}
	}

	public static void complete(BaseListenableFuture future) {
		ArrayList<Runnable> toRun;
		synchronized (future) {
			future.notifyAll();
			toRun = new ArrayList<>(future.listeners);
			future.listeners.clear();
		}
		// Listeners run outside the lock on the completing thread, so they may call back into this
		// future.
		toRun.forEach(Runnable::run);
	}

	private boolean finish(Object outcome) {
		boolean won = ATOMIC.casValue(this, null, outcome);
		if (won) {
			complete(this);
		}
		return won;
	}

	public boolean set(Object result) {
		return finish(result == null ? NULL_VALUE : result);
	}

	public boolean setException(Throwable error) {
		return finish(new ExecutionException(error));
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return finish(new Cancellation());
	}

	public void setFuture(ListenableResult future) {
		future.addListener(() -> {
			try {
				set(future.get());
			} catch (CancellationException e) {
				cancel(false);
			} catch (ExecutionException e) {
				// Unwraps the cause so it is not wrapped twice: if the source fails with E, this
				// future's get throws an ExecutionException whose cause is E.
				setException(e.getCause());
			} catch (Exception e) {
				setException(e);
			}
		});
	}

	@Override
	public void addListener(Runnable listener) {
		synchronized (this) {
			if (value == null) {
				listeners.add(listener);
				return;
			}
		}
		// Already complete, so the listener runs at once on the caller's thread.
		listener.run();
	}

	@Override
	public Object get() throws InterruptedException, ExecutionException {
		synchronized (this) {
			while (value == null) {
				wait();
			}
		}
		Object outcome = value;
		if (outcome instanceof Cancellation) {
			throw new CancellationException();
		} else if (outcome instanceof ExecutionException) {
			throw (ExecutionException) outcome;
		}
		return outcome == NULL_VALUE ? null : outcome;
	}
}
