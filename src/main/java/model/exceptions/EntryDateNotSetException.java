/*
 * Thrown by the birth day and month getters when the stored ddMM date is null or not four
 * characters long.
 */
package model.exceptions;

public class EntryDateNotSetException extends GoException
{
	private static final long serialVersionUID = 2233189053030629160L;

	public EntryDateNotSetException()
	{
		super ("Entry date not set.");
	}
}
