package model;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Discount represents different discounts such as "EGF Member Discount".
 * <p>Discount stores three specific attributes of entry fee discounts:
 * <ul>
 * <li>A name represented as a string
 * <li>An amount
 * <li>Information of whether the discount is dominant or not
 * </ul>
 * The discount amount can be negative, zero or positive.
 */
public class Discount {
	final private transient ID DISCOUNT_ID;
	final private transient String name;
	final private transient BigDecimal amount;
	final private transient boolean dominant;
	
	/**
	 * Sets all inherent values of the discount to the parameters given.
	 * @param id Sets the ID of the discount.
	 * @param name Sets the name of the discount.
	 * @param amount Sets the amount of the discount, positive or negative (may be zero).
	 * @param is_dominant Sets whether the discount is dominant or not.
	 */
	protected Discount(ID id, String name, BigDecimal amount, boolean is_dominant) {
		this.DISCOUNT_ID = id;
		this.name = name;
		this.amount = amount;
		this.dominant = is_dominant;
	}

	/**
	 * Returns the inherent DISCOUNT_ID of the Discount.
	 */
	public ID getId() {
		return DISCOUNT_ID;
	}

	/**
	 * Returns the inherent name of the Discount as defined in the constructor.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the inherent amount of the Discount as defined in the constructor.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Returns true if the Discount is a dominant one or false otherwise.
	 */
	public boolean isDominant() {
		return dominant;
	}
	
	/**
	 * Compares the obejct to this Discount.
	 * @return true if the objects match or false if they do not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
		      return true;
		// if 'obj' is not of type Discount, it is not equal to this Discount
		if (!(obj instanceof Discount))
			return false;
		// two Discount objects are defined to be equal if they are of the same type and have the same attributes, IDs excluded
		if (obj instanceof Discount && name.equals(((Discount) obj).getName()) && amount.compareTo(((Discount) obj).getAmount()) == 0 && dominant == ((Discount) obj).isDominant()) 
			return true;
		return false;
	}
	
	/**
	 * Returns a hash code for this Discount.
	 */
	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + this.name.hashCode();
		// Multiplication rather than addition here, so a zero-hash amount makes the whole hash
		// zero; trailing zeros are stripped so that amounts equal by compareTo hash alike, and
		// dominance is not hashed, which still keeps equal objects with equal hashes.
		hash = hash * 31 * this.amount.stripTrailingZeros().hashCode();
		return hash;
	}
	
	/**
	 * Returns a String representation of the Discount, i.e. ID:id|name|amount|dominance.
	 */
	@Override
	public String toString() {
		String line = "";
		line += "ID:" + DISCOUNT_ID + '|';
		line += this.name + '|';
		line += this.amount + "|";
		if (this.dominant)
			line += "dominant";
		else
			line += "non-dominant";
		return line;
	}

	/**
	 * Discount.DiscountComparator is used for comparing and sorting Discounts based on their IDs.
	 */
	public static class DiscountComparator implements Comparator<Discount> {
		public int compare(Discount o1, Discount o2) {
			// Orders by ID only, so it can disagree with equals, which ignores IDs.
			return o1.getId().compareTo(o2.getId());
		}
	}

}
