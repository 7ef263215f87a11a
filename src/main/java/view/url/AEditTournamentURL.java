/*
 * Builds the a_edit_tournament query; the no-argument form passes null, which GoURL writes as
 * tid=null.
 */
package view.url;

import model.ID;

public class AEditTournamentURL extends GoURL {
	public AEditTournamentURL(ID tid) {
		super("a_edit_tournament", "tid", tid);
	}
	
	public AEditTournamentURL() {
		this(null);
	}
}
