/*
 * Appends the parts with no separator and returns the builder's whole content.
 */
package strings;

public final class StringBuilders {
	public static String appendAll(StringBuilder builder, String... parts) {
		return builder.append(String.join("", parts)).toString();
	}
}
