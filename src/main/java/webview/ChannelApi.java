/*
 * Holds the ApiRegistrar whose messenger carries JavaScript channel messages.
 */
package webview;

import bridge.ApiRegistrar;

public class ChannelApi {
	public final ApiRegistrar registrar;

	public ChannelApi(ApiRegistrar registrar) {
		this.registrar = registrar;
	}
}
