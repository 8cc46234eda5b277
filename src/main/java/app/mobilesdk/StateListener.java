/*
 * Wraps a Target that is signalled with integer state codes.
 */
package app.mobilesdk;

public class StateListener {
	public interface Target {
		void signal(int state);
	}

	public final Target target;

	public StateListener(Target target) {
		this.target = target;
	}
}
