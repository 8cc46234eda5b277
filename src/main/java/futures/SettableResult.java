/*
 * BaseFuture that callers complete through set, setException or cancel.
 */
package futures;

public class SettableResult extends BaseFuture {
}
