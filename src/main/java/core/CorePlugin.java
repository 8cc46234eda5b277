package core;

import java.util.HashMap;

public final class CorePlugin {
	public static final HashMap<String, Object> registry = new HashMap<>();
}
