/*
 * Builds the p_edit_tournament query; the no-argument form passes null, which GoURL writes as
 * tid=null.
 */
package view.url;

import model.ID;

public class PEditTournamentURL extends GoURL {
	public PEditTournamentURL(ID tid) {
		super("p_edit_tournament", "tid", tid);
	}
	
	public PEditTournamentURL() {
		this(null);
	}
}
