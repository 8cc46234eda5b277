// Stand-in for Flutter's method channel.
package channels;

import java.util.Arrays;

public class MethodChannelBridge {
	public final Messenger messenger;
	public final String name;
	public Object handler;

	public MethodChannelBridge(Messenger messenger, String name) {
		this.messenger = messenger;
		this.name = name;
	}

	public void setHandler(Object handler) {
		this.handler = handler;
	}

	public void invoke(String method, Object args, Messenger.Reply reply) {
		// Sends a raw two-item list; Flutter encodes a MethodCall.
		messenger.send(name, Arrays.asList(method, args), reply);
	}
}
