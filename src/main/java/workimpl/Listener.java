/*
 * Told that work finished and whether it needs rescheduling.
 */
package workimpl;

import model.FetchResult;

public interface Listener {
	void onExecuted(FetchResult result, boolean needsReschedule);
}
