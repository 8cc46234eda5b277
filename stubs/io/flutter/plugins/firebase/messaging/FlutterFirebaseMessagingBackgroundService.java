// Stand-in for the messaging plug-in's background service.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Plain class here; the plug-in's service extends JobIntentService.
 */
public class FlutterFirebaseMessagingBackgroundService {
	public static final FlutterFirebaseMessagingBackgroundService n = new FlutterFirebaseMessagingBackgroundService();
	public final ArrayList<Intent> messages = new ArrayList<>();

	public synchronized void C(Intent intent, CountDownLatch latch) {
		messages.add(intent);
		latch.countDown();
	}
}
