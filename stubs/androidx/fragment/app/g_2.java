// Stand-in for a fragment transition's effect.
package androidx.fragment.app;

public class g_2 {
	public volatile boolean completed;
}
