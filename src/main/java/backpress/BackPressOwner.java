/*
 * Lets back-press owners be passed wherever an OnBackInvokedCallback is needed.
 */
package backpress;

import android.window.OnBackInvokedCallback;

public interface BackPressOwner extends OnBackInvokedCallback {
}
