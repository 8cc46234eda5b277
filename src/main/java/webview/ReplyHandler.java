/*
 * Turns a channel reply into the ResultCallback's outcome: a list of more than one element becomes
 * an error built from code, message and details; a shorter list is success with null; anything
 * else is a channel error.
 */
package webview;

import channels.Messenger;

import java.util.List;

public class ReplyHandler implements Messenger.Reply {
	public static class FlutterError extends Exception {
		public final String code;
		public final Object details;

		public FlutterError(String code, String message, Object details) {
			super(message);
			this.code = code;
			this.details = details;
		}
	}

	public final ResultCallback callback;

	public ReplyHandler(int kind, ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void reply(Object answer) {
		// null fails instanceof, so a missing reply also takes the channel-error branch.
		if (answer instanceof List) {
			List<?> list = (List<?>) answer;
			if (list.size() > 1) {
				callback.setError(new FlutterError((String) list.get(0), (String) list.get(1), list.get(2)));
			} else {
				callback.setResult(null);
			}
		} else {
			callback.setError(new FlutterError("channel-error", "Unable to establish connection on channel.", ""));
		}
	}
}
