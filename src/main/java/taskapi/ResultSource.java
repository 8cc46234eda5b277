/*
 * Sets the outcome; a stored error is never cleared, so it wins over any later result.
 */
package taskapi;

public class ResultSource extends PendingTask {
	public synchronized void setResult(Object result) {
		value = result;
		complete = true;
	}

	public synchronized void setError(Exception e) {
		error = e;
		complete = true;
	}
}
