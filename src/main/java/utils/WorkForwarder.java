/*
 * Pairs a lazily started Source with a future whose cancellation keeps the Source from starting.
 */
package utils;

import async.ListenableResult;

import futures.BaseFuture;

public class WorkForwarder {
	public interface Source {
		ListenableResult start();
	}

	public final BaseFuture future = new BaseFuture();
	public final Source source;

	public WorkForwarder(Source source) {
		this.source = source;
	}
}
