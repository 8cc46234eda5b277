/*
 * Registers the owner at default priority on the activity's OnBackInvokedDispatcher, which exists
 * from Android 13 (API 33).
 */
package backpress;

import android.window.OnBackInvokedDispatcher;

import androidx.fragment.app.z_2;

public final class BackPressDispatcher {
	public static void addObserverForBackInvoker(z_2 activity, BackPressOwner owner) {
		activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, owner);
	}
}
