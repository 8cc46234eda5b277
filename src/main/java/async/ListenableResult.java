/*
 * Minimal future contract: register a completion callback, or block for the result.
 */
package async;

import java.util.concurrent.ExecutionException;

public interface ListenableResult {
	void addListener(Runnable listener);

	Object get() throws InterruptedException, ExecutionException;
}
