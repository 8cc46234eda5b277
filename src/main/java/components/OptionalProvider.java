/*
 * delegate starts as EMPTY, which yields null, until a real Provider replaces it; pendingHandler
 * is told of that Provider.
 */
package components;

import callbacks.SessionManager;

import inject.Provider;

public class OptionalProvider {
	public static final Provider EMPTY = () -> null;

	public volatile Provider delegate = EMPTY;
	public SessionManager pendingHandler;

	public OptionalProvider(SessionManager pendingHandler) {
		this.pendingHandler = pendingHandler;
	}
}
