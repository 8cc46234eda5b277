/*
 * Stored as a future's value once it is cancelled; get then throws CancellationException.
 */
package futures;

public final class Cancellation {
}
