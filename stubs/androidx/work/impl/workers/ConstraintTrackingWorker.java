// Stand-in for WorkManager's constraint-tracking worker.
package androidx.work.impl.workers;

import futures.SettableResult;

/**
 * Plain class here; WorkManager's version is a ListenableWorker subclass.
 */
public class ConstraintTrackingWorker {
	public final Object k = new Object();
	public volatile boolean l;
	public final SettableResult m = new SettableResult();
}
