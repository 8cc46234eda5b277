/*
 * Wraps the ChannelApi used to post this channel's JavaScript messages.
 */
package webview;

public class JavaScriptChannelImpl {
	public final ChannelApi api;

	public JavaScriptChannelImpl(ChannelApi api) {
		this.api = api;
	}
}
