/*
 * Assembles a GoTournaments query string in the constructor: the request becomes req=..., and each
 * name/value pair is then appended as &name=value. Values are joined by string concatenation, so
 * null is written as null and booleans as true or false.
 */
package view.url;

public class GoURL {
	private transient final String url;
	public GoURL(Object request, Object... parameters) {
		String s = "GoTournaments?" + "req=" + request;
		// parameters are given as name/value pairs
		for (int i = 0; i < parameters.length - 1; i += 2) {
			s += "&" + parameters[i] + "=" + parameters[i + 1];
		}
		url = s;
	}
	public String toString() {
		return url;
	}
}
