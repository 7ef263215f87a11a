/*
 * GoException for a tournament ID that was not found; the message names the ID.
 */
package model.exceptions;

import model.ID;

public class TournamentNotFoundException extends GoException
{
	private static final long serialVersionUID = -2126691340719457524L;

	public TournamentNotFoundException(ID id)
	{
		super("Tournament with id " + id + " not found!");
	}
	
	/**
	 * Gives the same message with caller-supplied text appended on a new line.
	 */
	public TournamentNotFoundException(ID id, String extraTxt)
	{
		super("Tournament with id " + id + " not found! \n" + extraTxt);
	}
}
