/*
 * Completes a ResolvableFuture; after fail, its get throws an ExecutionException wrapping e.
 */
package completions;

import threads.ResolvableFuture;

public class Completer {
	public final ResolvableFuture future;

	public Completer(ResolvableFuture future) {
		this.future = future;
	}

	public void fail(Exception e) {
		future.setException(e);
	}
}
