/*
 * BaseListenableFuture completed from outside, for example by a Completer.
 */
package threads;

import concurrent.BaseListenableFuture;

public class ResolvableFuture extends BaseListenableFuture {
}
