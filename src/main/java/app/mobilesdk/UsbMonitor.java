/*
 * Pairs the service with params, the settings last applied, which start empty.
 */
package app.mobilesdk;

import com.group_ib.sdk.MobileSdkService;

import sdkutil.SdkParams;

public class UsbMonitor {
	public final SdkParams params = new SdkParams();
	public final MobileSdkService service;

	public UsbMonitor(MobileSdkService service) {
		this.service = service;
	}
}
