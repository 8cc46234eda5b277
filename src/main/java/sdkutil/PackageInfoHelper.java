package sdkutil;

public final class PackageInfoHelper {
	public static final String TAG = "PackageInfoHelper";
}
