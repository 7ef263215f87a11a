/*
 * Builds the p_admin query, which carries nothing beyond req.
 */
package view.url;

public class PAdminURL extends GoURL {
	public PAdminURL() {
		super("p_admin");
	}

}
