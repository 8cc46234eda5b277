/*
 * Names one app flagged as harmful, by its package name.
 */
package safety;

public class HarmfulApp {
	public final String packageName;

	public HarmfulApp(String packageName) {
		this.packageName = packageName;
	}
}
