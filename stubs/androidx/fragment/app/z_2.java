// Stand-in for the fragment library's activity.
package androidx.fragment.app;

import android.app.Activity;

public class z_2 extends Activity {
}
