/*
 * Builds the p_import query, carrying a single tid parameter.
 */
package view.url;

import model.ID;

public class PImportURL extends GoURL {
	public PImportURL(ID tid) {
		super("p_import", "tid", tid);
	}

}
