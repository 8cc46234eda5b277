// Stand-in for the Flutter engine's binary messenger.
package channels;

public interface Messenger {
	interface Reply {
		void reply(Object answer);
	}

	void send(String channel, Object message, Reply reply);
}
