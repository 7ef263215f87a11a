/*
 * Builds the a_edit_entry query, carrying tid, pre, eid and edit in that order.
 */
package view.url;

import model.ID;

public class AEditEntryURL extends GoURL {
	public AEditEntryURL(ID tid, boolean pre, ID eid, boolean edit) {
		super("a_edit_entry", "tid", tid, "pre", pre, "eid", eid, "edit", edit);
	}
}
