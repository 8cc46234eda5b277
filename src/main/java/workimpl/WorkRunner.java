/*
 * Owns resultFuture, the SettableResult that holds this runner's outcome.
 */
package workimpl;

import futures.SettableResult;

public class WorkRunner {
	public final SettableResult resultFuture = new SettableResult();
}
