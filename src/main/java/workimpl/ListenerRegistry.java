/*
 * Keeps Listener callbacks in a list, beside a dedicated lock object.
 */
package workimpl;

import java.util.ArrayList;

public class ListenerRegistry {
	public final Object lock = new Object();
	public final ArrayList<Listener> listeners = new ArrayList<>();
}
