/*
 * Builds the GoURL query for the a_delete_tournaments request, with no further parameters.
 */
package view.url;

public class ADeleteTournamentsURL extends GoURL {
	public ADeleteTournamentsURL() {
		super("a_delete_tournaments");
	}

}
