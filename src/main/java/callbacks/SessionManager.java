/*
 * Callback that receives one value of type T per handle call.
 */
package callbacks;

public interface SessionManager<T> {
	void handle(T value);
}
