/*
 * Per-package state kept in AppRegistry: update and removal times plus two flags.
 */
package app.mobilesdk;

public class AppRecord {
	public long updated;
	public long removed;
	public boolean harmful;
	public boolean changed;
}
