/*
 * Carries harmful-app data as the payload placed inside an ApiResponse.
 */
package api;

import safety.HarmfulAppsData;

public class HarmfulAppsResult {
	public final HarmfulAppsData data;

	public HarmfulAppsResult(HarmfulAppsData data) {
		this.data = data;
	}
}
