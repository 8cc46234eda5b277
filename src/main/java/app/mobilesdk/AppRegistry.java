/*
 * Keeps one AppRecord per package name, built on first lookup from the package's lastUpdateTime;
 * every method holds the registry's lock.
 */
package app.mobilesdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class AppRegistry {
	public static final String LOG_TAG = "AppRegistry";
	public final HashMap<String, AppRecord> records = new HashMap<>();

	public synchronized AppRecord find(PackageManager packageManager, String name) throws PackageManager.NameNotFoundException {
		if (!records.containsKey(name)) {
			// For a package that is not installed, getPackageInfo throws NameNotFoundException, so
			// nothing is stored.
			add(packageManager.getPackageInfo(name, 0), packageManager);
		}
		return records.get(name);
	}

	public synchronized void add(PackageInfo info, PackageManager packageManager) {
		AppRecord record = new AppRecord();
		record.updated = info.lastUpdateTime;
		records.put(info.packageName, record);
	}

	public synchronized void remove(long time, String name) {
		AppRecord record = records.get(name);
		// Unknown names are ignored; a removed package keeps its record, now flagged changed.
		if (record != null) {
			record.removed = time;
			record.changed = true;
		}
	}
}
