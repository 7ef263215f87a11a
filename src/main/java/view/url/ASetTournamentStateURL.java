/*
 * Builds the a_set_tournament_state query with tid and the open flag, which is written as true or
 * false.
 */
package view.url;

import model.ID;

public class ASetTournamentStateURL extends GoURL {
	public ASetTournamentStateURL(ID tid, boolean open) {
		super("a_set_tournament_state", "tid", tid, "open", open);
	}
}
