/*
 * Holds only the log tag under which session handler failures are logged.
 */
package listeners;

public final class SessionDispatcher {
	public static final String TAG = "SessionDispatcher";
}
