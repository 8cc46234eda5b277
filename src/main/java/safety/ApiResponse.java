/*
 * Wraps an untyped result; in the tests it holds a HarmfulAppsResult.
 */
package safety;

public class ApiResponse {
	public final Object result;

	public ApiResponse(Object result) {
		this.result = result;
	}
}
