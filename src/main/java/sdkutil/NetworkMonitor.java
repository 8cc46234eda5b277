/*
 * Holds the service that connectivity updates are reported to.
 */
package sdkutil;

import com.group_ib.sdk.MobileSdkService;

public class NetworkMonitor {
	public final MobileSdkService service;

	public NetworkMonitor(MobileSdkService service) {
		this.service = service;
	}
}
