/*
 * Builds the p_log query, carrying a single tid parameter.
 */
package view.url;

import model.ID;

public class PLogURL extends GoURL {
	public PLogURL(ID tid) {
		super("p_log", "tid", tid);
	}
}
