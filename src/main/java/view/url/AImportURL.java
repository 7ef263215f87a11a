/*
 * Builds the a_import query, carrying a single tid parameter.
 */
package view.url;

import model.ID;

public class AImportURL extends GoURL {
	public AImportURL(ID tid) {
		super("a_import", "tid", tid);
	}

}
