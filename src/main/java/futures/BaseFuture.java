/*
 * Names BaseListenableFuture in this package without changing its behaviour.
 */
package futures;

import concurrent.BaseListenableFuture;

public class BaseFuture extends BaseListenableFuture {
}
