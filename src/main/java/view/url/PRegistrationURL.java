/*
 * Builds the p_registration query, which always holds all five parameters tid, pre, eid, edit and
 * print. Every shorter constructor chains down to the five-argument one, filling omitted flags
 * with false and an omitted eid with null.
 */
package view.url;

import model.ID;

public class PRegistrationURL extends GoURL {
	public PRegistrationURL(ID tid, boolean pre, ID eid, boolean edit, boolean print) {
		super("p_registration", "tid", tid, "pre", pre, "eid", eid, "edit", edit, "print", print);
	}

	public PRegistrationURL(ID tid, boolean pre, ID eid, boolean print) {
		this(tid, pre, eid, false, print);
	}

	public PRegistrationURL(ID tid, boolean pre, ID eid) {
		this(tid, pre, eid, false, false);
	}

	/**
	 * This call resolves to the (ID, boolean, ID, boolean) constructor, so edit is false.
	 */
	public PRegistrationURL(ID tid, boolean pre, boolean print) {
		this(tid, pre, null, print);
	}

	public PRegistrationURL(ID tid, boolean pre) {
		this(tid, pre, null);
	}

	/**
	 * With only tid, pre, edit and print are all false and eid is null.
	 */
	public PRegistrationURL(ID tid) {
		this(tid, false);
	}
}
