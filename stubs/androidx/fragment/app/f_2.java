// Stand-in for a fragment transition's owner; b is its effect.
package androidx.fragment.app;

public class f_2 {
	public final g_2 b = new g_2();
}
