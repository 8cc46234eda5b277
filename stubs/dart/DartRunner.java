// Stand-in for the engine's Dart executor and messenger; keeps what it runs and is sent.
package dart;

import channels.Messenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.EngineArgs;

public class DartRunner implements Messenger {
	public EngineArgs callback;
	public final ArrayList<List<Object>> sent = new ArrayList<>();

	public void execute(EngineArgs callback) {
		this.callback = callback;
	}

	@Override
	public synchronized void send(String channel, Object message, Reply reply) {
		sent.add(Arrays.asList(channel, message));
		if (reply != null) {
			// Replies null at once; a real engine answers from Dart.
			reply.reply(null);
		}
	}
}
