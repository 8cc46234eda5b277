// Stand-in for the downloader plug-in's worker.
package vn.hunghd.flutterdownloader;

import android.content.Context;

import channels.MethodChannelBridge;

import engine.BackgroundEngine;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plain class here; the plug-in's worker extends WorkManager's Worker.
 */
public class DownloadWorker {
	public static final AtomicBoolean E = new AtomicBoolean();
	public static BackgroundEngine G;
	public final Context f;
	public MethodChannelBridge n;

	public DownloadWorker(Context context) {
		f = context.getApplicationContext();
	}

	public void u(String message) {
		android.util.Log.e("DownloadWorker", message);
	}
}
