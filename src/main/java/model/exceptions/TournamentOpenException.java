/*
 * GoException for an operation blocked while the tournament is open. The caller's description
 * names the operation inside the message.
 */
package model.exceptions;

public class TournamentOpenException extends GoException
{
	private static final long serialVersionUID = -7569292672397135738L;

	public TournamentOpenException(String operationDescription)
	{
		super("Tournament is open. " + operationDescription + " operation can't be performed.");
	}
}
