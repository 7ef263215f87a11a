/*
 * GoException for an entry ID that could not be found, naming that ID in its message.
 */
package model.exceptions;

import model.ID;

public class EntryNotFoundException extends GoException
{
	private static final long serialVersionUID = -1749598220492447363L;

	public EntryNotFoundException(ID id)
	{
		super("Entry with id " + id + " not found!");
	}
}
