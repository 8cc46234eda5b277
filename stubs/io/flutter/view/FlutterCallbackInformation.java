// Stand-in for Flutter's callback lookup.
package io.flutter.view;

import java.util.HashMap;

public class FlutterCallbackInformation {
	private static final HashMap<Long, FlutterCallbackInformation> callbacks = new HashMap<>();

	public FlutterCallbackInformation(long handle) {
		// Registers itself on construction; Flutter's looks handles up natively.
		callbacks.put(handle, this);
	}

	public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
		return callbacks.get(handle);
	}
}
