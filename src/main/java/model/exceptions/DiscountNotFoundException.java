/*
 * GoException for a discount ID that was not found, with the ID placed into the message.
 */
package model.exceptions;

import model.ID;

public class DiscountNotFoundException extends GoException
{
	private static final long serialVersionUID = -2787650613868431097L;

	public DiscountNotFoundException(ID id)
	{
		super("Discount with ID " + id + " not found!");
	}
}
