/*
 * Builds the a_sort_entry_list query from the by key, tid, and the pre and print flags.
 */
package view.url;

import model.ID;

public class ASortEntryListURL extends GoURL {
	public ASortEntryListURL(String by, ID tid, boolean pre, boolean print) {
		super("a_sort_entry_list", "by", by, "tid", tid, "pre", pre, "print", print);
	}
}
