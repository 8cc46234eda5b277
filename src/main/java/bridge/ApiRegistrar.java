/*
 * Pairs a Messenger with codec(), which builds a new Codec on every call.
 */
package bridge;

import channels.Codec;
import channels.Messenger;

public class ApiRegistrar {
	public final Messenger messenger;

	public ApiRegistrar(Messenger messenger) {
		this.messenger = messenger;
	}

	public Codec codec() {
		return new Codec();
	}
}
