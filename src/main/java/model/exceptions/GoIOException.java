/*
 * GoException whose message names a file that could not be accessed.
 */
package model.exceptions;

public class GoIOException extends GoException
{
	private static final long serialVersionUID = -768183919390432429L;

	public GoIOException(String fileName)
	{
		super("Problem with accessing file " + fileName);
	}
}
