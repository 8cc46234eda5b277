/*
 * ResultSource that a ReplyHandler fills with the outcome of a channel reply.
 */
package webview;

import taskapi.ResultSource;

public class ResultCallback extends ResultSource {
	public ResultCallback(int kind) {
	}
}
