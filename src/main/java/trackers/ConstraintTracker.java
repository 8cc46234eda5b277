/*
 * Holds the latest constraint state in a volatile field, readable from other threads.
 */
package trackers;

public class ConstraintTracker {
	public volatile Object currentState;
}
