/*
 * Receives a tracker's current state as an untyped Object.
 */
package observers;

public interface ConstraintListener {
	void onConstraintChanged(Object state);
}
