/*
 * Base checked exception of the model. The text is kept in its own field rather than passed to
 * Exception's constructor, so read it through getErrorMessage or toString.
 */
package model.exceptions;

public class GoException extends Exception
{
	private static final transient long serialVersionUID = -8952738567177824241L;
	/**
	 * Being transient, this text is left out when the exception is serialized.
	 */
	transient String error_message;
	
	public GoException(String errorMessage)
	{
		error_message = errorMessage;
	}
	
	public String getErrorMessage()
	{
		return error_message;
	}
	
	@Override
	public String toString()
	{
		return error_message;
	}
}
