/*
 * Forwards a stop request for a WorkToken, with an int reason, to its Launcher.
 */
package scheduling;

import workimpl.WorkToken;

public class WorkStopper {
	public interface Launcher {
		void stopWork(WorkToken token, int reason);
	}

	public final Launcher launcher;

	public WorkStopper(Launcher launcher) {
		this.launcher = launcher;
	}
}
