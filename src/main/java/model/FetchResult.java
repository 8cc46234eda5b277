/*
 * Identifies finished work by id for workimpl.Listener callbacks.
 */
package model;

public class FetchResult {
	public final String id;

	public FetchResult(String id) {
		this.id = id;
	}
}
