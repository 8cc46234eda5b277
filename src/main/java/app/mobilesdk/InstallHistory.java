/*
 * Remembers the latest add and removal time per package name; a repeated event overwrites the
 * earlier time, and both methods share one lock.
 */
package app.mobilesdk;

import java.util.HashMap;

public class InstallHistory {
	public final HashMap<String, Long> added = new HashMap<>();
	public final HashMap<String, Long> removed = new HashMap<>();

	public synchronized void onAdded(long time, String name) {
		added.put(name, time);
	}

	public synchronized void onRemoved(long time, String name) {
		removed.put(name, time);
	}
}
