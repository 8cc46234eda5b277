// Stand-in for Flutter's basic message channel.
package messaging;

import channels.Codec;
import channels.Messenger;

public class BasicChannel {
	public final Messenger messenger;
	public final String name;

	public BasicChannel(Messenger messenger, String name, Codec codec, Object taskQueue) {
		this.messenger = messenger;
		this.name = name;
	}

	public void send(Object message, Messenger.Reply reply) {
		// Sends the object unencoded; Flutter encodes with the codec.
		messenger.send(name, message, reply);
	}
}
