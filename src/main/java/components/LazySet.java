/*
 * values stays null until resolved; until then, providers are kept in a set.
 */
package components;

import inject.Provider;

import java.util.HashSet;
import java.util.Set;

public class LazySet {
	public Set<Object> values;
	public final Set<Provider> providers = new HashSet<>();
}
