/*
 * GoException for a date string that failed to parse. Its message also tells the user the expected
 * dd.MM.yyyy format.
 */
package model.exceptions;

public class ParseGoDateException extends GoException
{
	private static final long serialVersionUID = 237943436632365242L;

	public ParseGoDateException(String dateStr)
	{
		super("String '" + dateStr + "' cannot be parsed as a date.\n"
				+ "Please enter the date in the format dd.MM.yyyy, as in 31.12.2000");
	}
}
