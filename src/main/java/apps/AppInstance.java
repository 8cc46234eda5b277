/*
 * Named instances in a static map; initialize, getInstance and delete all hold the lock on the
 * class object.
 */
package apps;

import java.util.HashMap;

public class AppInstance {
	private static final HashMap<String, AppInstance> instances = new HashMap<>();

	public static synchronized AppInstance initialize(String name) {
		AppInstance app = new AppInstance();
		// Reusing a name replaces the earlier instance, whose later delete then throws.
		instances.put(name, app);
		return app;
	}

	public static synchronized AppInstance getInstance(String name) {
		AppInstance app = instances.get(name);
		if (app == null) {
			throw new IllegalStateException("No app named " + name);
		}
		return app;
	}

	public void delete() {
		synchronized (AppInstance.class) {
			// equals is not overridden, so this matches by identity and a second delete throws.
			if (!instances.values().remove(this)) {
				throw new IllegalStateException("App was deleted");
			}
		}
	}
}
