/*
 * Holds the Handler that package events go to; the tests pass a HarmfulAppsScanner.
 */
package app.mobilesdk;

import android.os.Handler;

public class PackageEventReceiver {
	public final Handler handler;

	public PackageEventReceiver(Handler handler) {
		this.handler = handler;
	}
}
