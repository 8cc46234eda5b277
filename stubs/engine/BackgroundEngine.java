// Stand-in for a background Flutter engine; no Dart runs.
package engine;

import android.content.Context;

import dart.DartRunner;

public class BackgroundEngine {
	public final DartRunner executor = new DartRunner();

	/**
	 * Ignores its arguments and starts no engine.
	 */
	public BackgroundEngine(Context context, String[] args, boolean registerPlugins) {
	}
}
