/*
 * Produces a value and may fail with any checked exception.
 */
package messaging;

public interface ValueLoader {
	Object load() throws Exception;
}
