/*
 * Holds the flagged apps as an array, in order.
 */
package safety;

public class HarmfulAppsData {
	public final HarmfulApp[] apps;

	public HarmfulAppsData(HarmfulApp[] apps) {
		this.apps = apps;
	}
}
