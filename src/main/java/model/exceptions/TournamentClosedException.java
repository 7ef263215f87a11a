/*
 * GoException for an operation refused because the tournament is closed. The message asks the user
 * to reopen it first.
 */
package model.exceptions;

public class TournamentClosedException extends GoException
{
	private static final long serialVersionUID = 8594304503018001764L;

	public TournamentClosedException()
	{
		super("The tournament is closed, cannot perform operation.\n"
				+ "Reopen the tournament to in order to make changes.");
	}
}
