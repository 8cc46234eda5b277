/*
 * Handler on the main looper that owns the AppRegistry and InstallHistory, which package events
 * and harmful-app results both update.
 */
package app.mobilesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import sdkutil.Log;

public class HarmfulAppsScanner extends Handler {
	public static final String LOG_TAG = "HarmfulAppsScanner";
	public final AtomicBoolean requestInProgress = new AtomicBoolean();
	public final Context context;
	public final PackageManager packageManager;
	public final AppRegistry appRegistry = new AppRegistry();
	public final InstallHistory installHistory = new InstallHistory();

	public HarmfulAppsScanner(Context context) {
		// Messages sent to this handler are handled on the main thread, whichever thread built it.
		super(Looper.getMainLooper());
		this.context = context;
		this.packageManager = context.getPackageManager();
	}

	public void onPackageListChanged() {
		// Priority 3 is android.util.Log.DEBUG.
		Log.write(LOG_TAG, "package list changed", 3, 3);
	}
}
