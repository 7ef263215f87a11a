/*
 * Builds the p_statistics query, carrying a single tid parameter.
 */
package view.url;

import model.ID;

public class PStatisticsURL extends GoURL {
	public PStatisticsURL(ID tid) {
		super("p_statistics", "tid", tid);
	}

}
