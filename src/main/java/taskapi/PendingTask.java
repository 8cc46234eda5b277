/*
 * Read-only view of a task outcome; result throws until complete, then rethrows a stored error.
 */
package taskapi;

public class PendingTask {
	protected boolean complete;
	protected Object value;
	protected Exception error;

	public synchronized Object result() throws Exception {
		if (!complete) {
			throw new IllegalStateException("Task is not complete");
		} else if (error != null) {
			throw error;
		}
		return value;
	}
}
