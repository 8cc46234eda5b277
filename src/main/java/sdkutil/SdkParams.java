/*
 * HashMap of settings that can compute its differences from another map and log itself.
 */
package sdkutil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SdkParams extends HashMap<String, Object> {
	public boolean changedFrom(SdkParams other) {
		// True when this holds a key that other lacks, or a different value for a key.
		return other.diff(this) != null;
	}

	/**
	 * Keeps the entries of other that this lacks or holds with a different value; keys found only
	 * in this are ignored. Example: this {a=1, b=2} and other {a=1, b=3, c=4} give {b=3, c=4}.
	 */
	public SdkParams diff(SdkParams other) {
		SdkParams changed = new SdkParams();
		for (Map.Entry<String, Object> entry : other.entrySet()) {
			if (!containsKey(entry.getKey()) || !Objects.equals(get(entry.getKey()), entry.getValue())) {
				changed.put(entry.getKey(), entry.getValue());
			}
		}
		return changed.isEmpty() ? null : changed;
	}

	public void dump(String tag, String title) {
		Log.write(tag, title, 4, 4);
		for (Map.Entry<String, Object> entry : entrySet()) {
			Log.write(tag, "  " + entry, 4, 4);
		}
	}
}
