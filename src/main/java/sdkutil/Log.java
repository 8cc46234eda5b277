/*
 * Thin wrappers over android.util.Log; write takes its priority constants, such as 3 for DEBUG and
 * 4 for INFO.
 */
package sdkutil;

import android.os.Handler;

public final class Log {
	public static Handler handler;

	public static void write(String tag, String message, int priority, int level) {
		android.util.Log.println(priority, tag, message);
	}

	public static void error(String tag, String message, Throwable error) {
		android.util.Log.e(tag, message, error);
	}
}
