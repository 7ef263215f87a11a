/*
 * GoException for a missing pre-entry ID. The message adds, on a second line, that the pre-entry
 * may already have been confirmed.
 */
package model.exceptions;

import model.ID;

public class PreEntryNotFoundException extends GoException
{
	private static final long serialVersionUID = 4870733430837258713L;

	public PreEntryNotFoundException(ID preEntryID)
	{
		super("Pre-entry with id " + preEntryID +" not found! \n"
				+ "It might have been confirmed.");
	}
}
