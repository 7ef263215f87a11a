/*
 * GoException built from an entry whose name matches an existing player. The message quotes the
 * first and last name, joined by a space.
 */
package model.exceptions;

import model.Entry;

public class DuplicatePlayerException extends GoException
{
	private static final long serialVersionUID = 9075390606270253347L;

	public DuplicatePlayerException(Entry newEntry)
	{
		super("Player with the same name '" + newEntry.getFirstName() + ' ' + newEntry.getLastName() + "' already exists!");
	}
}
