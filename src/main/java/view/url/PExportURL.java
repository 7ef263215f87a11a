/*
 * Builds the p_export query with tid and the pre flag.
 */
package view.url;

import model.ID;

public class PExportURL extends GoURL {
	public PExportURL(ID tid, boolean pre) {
		super("p_export", "tid", tid, "pre", pre);
	}

}
