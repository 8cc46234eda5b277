// Stand-in for Flutter's injector and the Dart callback an engine runs.
package model;

import android.content.res.AssetManager;

import io.flutter.view.FlutterCallbackInformation;

import loader.AssetLoader;

public class EngineArgs {
	private static final EngineArgs INSTANCE = new EngineArgs(null, null, null, 0);

	public final Object loader = new AssetLoader();
	public final String bundlePath;
	public final FlutterCallbackInformation callback;

	public EngineArgs(AssetManager assets, String bundlePath, FlutterCallbackInformation callback, int kind) {
		// Drops the asset manager, which Flutter's DartCallback keeps.
		this.bundlePath = bundlePath;
		this.callback = callback;
	}

	public static EngineArgs instance() {
		return INSTANCE;
	}
}
