// Stand-in for Flutter's injector and the Dart callback an engine runs.
package model;

import android.content.res.AssetManager;

import io.flutter.view.FlutterCallbackInformation;

import loader.AssetLoader;

public class EngineArgs {
	private static final EngineArgs INSTANCE = new EngineArgs(null, null, null, 0);

	public final Object loader = new AssetLoader();
	public final AssetManager assets;
	public final String bundlePath;
	public final FlutterCallbackInformation callback;
	public final int kind;

	public EngineArgs(AssetManager assets, String bundlePath, FlutterCallbackInformation callback, int kind) {
		this.assets = assets;
		this.bundlePath = bundlePath;
		this.callback = callback;
		this.kind = kind;
	}

	public static EngineArgs instance() {
		return INSTANCE;
	}
}
