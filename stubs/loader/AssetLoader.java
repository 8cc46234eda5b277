// Stand-in for Flutter's loader and its app bundle path setting.
package loader;

public class AssetLoader {
	public static class Config {
		public String appBundlePath = "flutter_assets";
	}

	public final Config config = new Config();
}
