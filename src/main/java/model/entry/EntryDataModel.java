package model.entry;

import java.math.BigDecimal;
import java.util.HashSet;

import model.Country;
import model.ID;
import model.Rank;
import model.exceptions.EntryDateNotSetException;
import model.exceptions.GoException;

@SuppressWarnings("serial")
public abstract class EntryDataModel 
{
	/**
	 * <h1>Description:</h1>
	 * A class that stores all the data belonging to a tournament participant,
	 * but only the data we want to be accessible to the caller.
	 * The constructor and the setters are protected, so that only classes extending
	 * this class (and therefore in this package) are able to construct entries and
	 * modify entry data.
	 */
	
	
	/**
	 * <h1>Fields:</h1>
	 * last_name: Last name of the entry's player
	 * first_name: First name of the entry's player
	 * club: Club of the entry's player
	 * rank: Rank of the entry's player
	 * country: Country of the entry's player
	 * total_fee: For prereg: Total fee of the entry including active discounts
	 * 	total fee of the tournament including active discounts
	 * paid_sum: For prereg: Partial payments made up to (incl.) this prereg.
	 * 	Total of payments for this player.
	 * discount_id_set: IDs of any discounts marked for this entry
	 * date_of_birth: Day and month of birth in format ddMM of the player. Can be null.
	 * info: Any information for the tournament organizer that this entry provides
	 */
	private final transient ID ENTRY_ID;
	private transient String last_name, first_name;
	private String club;
	private Rank rank;
	private Country country;
	private transient BigDecimal total_fee, paid_sum;
	private HashSet<ID> discount_id_set = new HashSet<ID>(5);
	private String info;
	private transient String date_of_birth;
	
	
	protected EntryDataModel(ID entryId)
	{
		ENTRY_ID = entryId;
	}
	
	/**
	 * Returns an unique identification number of the entry.
	 */
	public ID getId()
	{
		return ENTRY_ID;
	}
	/**
	 * Returns the first name of the entry's player.
	 */
	public String getFirstName()
	{
		return first_name;
	}
	
	/**
	 * Returns the last name of the entry's player.
	 */
	public String getLastName()
	{
		return last_name;
	}
	
	/**
	 * Returns the club of the entry's player.
	 */
	public String getClub()
	{
		return club;
	}
	
	/**
	 * Returns the rank of the entry's player.
	 */
	public Rank getRank()
	{
		return rank;
	}
	
	/**
	 * Returns the country of the entry's player.
	 */
	public Country getCountry()
	{
		return country;
	}
	
	/**
	 * Returns for prereg: The total fee of this entry including active discounts.
	 * For tournament: The total fee of the tournament including active discounts.
	 */
	public BigDecimal getTotalFee()
	{
		return total_fee;
	}
	
	/**
	 * Returns the partial payments made up to (incl.) this prereg.
	 * This is the total of all payments made for this player.
	 */
	public BigDecimal getPaidSum()
	{
		return paid_sum;
	}
	
	/**
	 * Returns any information for the tournament organizer that this entry provides.
	 */
	public String getInfo()
	{
		return info;
	}
	
	/**
	 * Returns the day and month of birth in format ddMM of the entry it belongs to.
	 * This may be null.
	 */
	public String getDateOfBirth()
	{
		return date_of_birth;
	}
	
	/**
	 * Throws unless the stored value is exactly four characters, so a null or otherwise malformed
	 * date never yields a partial day. For "0503" this returns "05".
	 */
	public String getBirthDayOfMonth() throws EntryDateNotSetException
	{
		if(date_of_birth == null || date_of_birth.length() != 4)
			throw new EntryDateNotSetException();
		else
			return date_of_birth.substring(0, 2);
	}
	
	/**
	 * Same length check as the day getter. For "0503" this returns "03", the month part of the
	 * ddMM value.
	 */
	public String getBirthMonthOfYear() throws EntryDateNotSetException
	{
		if(date_of_birth == null || date_of_birth.length() != 4)
			throw new EntryDateNotSetException();
		else
			return date_of_birth.substring(2, 4);
	}
	
	public ID[] getDiscountIds()
	{
		// Returns a fresh array, so changing it does not alter this entry's discounts. Order
		// follows the HashSet and is not fixed.
		return discount_id_set.toArray(new ID[0]);
	}
	
	
	protected void setFirstName(String firstName) throws GoException
	{
		// An empty string counts as missing, but the club setter below accepts empty strings and
		// rejects only null.
		if(firstName == null || firstName.length() == 0)
			throw new GoException("First name must be entered!");
		else
			first_name = firstName;
	}
	
	protected void setLastName(String lastName) throws GoException
	{
		if(lastName == null || lastName.length() == 0)
			throw new GoException("Last name must be entered!");
		else
			last_name = lastName;
	}
	
	protected void setClub(String club_name) throws GoException
	{
		if(club_name == null)
			throw new GoException("Field 'Club' cannot be set to null!");
		else
			club = club_name;
	}
	
	protected void setRank(String rankShorthand) throws GoException
	{
		rank = Rank.parseRank(rankShorthand);
	}
	protected void setRank(Rank rank) throws GoException
	{
		if(rank == null)
			throw new GoException("Field 'Rank' cannot be set to null!");
		else
			this.rank = rank;
	}
	
	protected void setCountry(String countryCode) throws GoException
	{
		country = Country.parseCountryByCode(countryCode);
	}
	protected void setCountry(Country country) throws GoException
	{
		if(country == null)
			throw new GoException("Field 'Country' cannot be set to null!");
		else
			this.country = country;
	}
	
	protected void setTotalFee(String totalFeeStr) throws GoException
	{
		try
		{
			// Any parse failure, including a null string, becomes a GoException. On failure the
			// previous fee is kept.
			total_fee = new BigDecimal(totalFeeStr);
		}
		catch(Exception e)
		{
			throw new GoException("String '" + totalFeeStr + "' cannot be parsed as a number!");
		}
	}
	protected void setTotalFee(BigDecimal totalFee) throws GoException
	{
		if(totalFee == null)
			throw new GoException("Field 'Total fee' cannot be set to null!");
		else
			total_fee = totalFee;
	}
	
	protected void setPaidSum(String paidSumStr) throws GoException
	{
		try
		{
			// As with the total fee, a null or non-numeric string is reported as a GoException and
			// the old paid sum stays unchanged.
			paid_sum = new BigDecimal(paidSumStr);
		}
		catch(Exception e)
		{
			throw new GoException("String '" + paidSumStr + "' cannot be parsed as a number!");
		}
	}
	protected void setPaidSum(BigDecimal paidSum) throws GoException
	{
		if(paidSum == null)
			throw new GoException("Field 'Paid sum' cannot be set to null!");
		else
			paid_sum = paidSum;
	}
	
	protected void setInfo(String information)
	{
		info = information;
	}
	
	/**
	 * Stores the string unchecked. Null or a value that is not four characters makes both birth
	 * getters throw EntryDateNotSetException.
	 */
	protected void setDateOfBirth(String date)
	{
		date_of_birth = date;
	}	
	
	protected void setDateOfBirth(String dayStr, String monthStr) throws GoException
	{
		int day, month;
		try
		{
			day = Integer.parseInt(dayStr);
			month = Integer.parseInt(monthStr);
		}
		catch(NumberFormatException e) {
			throw new GoException("Invalid day and/or month given when trying to create a new entry!");
		}
		// Checks only the ranges 1–31 and 1–12, not the day count of each month, so day 31 with
		// month 2 is accepted.
		if(day > 31 || day < 1 || month > 12 || month < 1)
			throw new GoException("Invalid day and/or month given when trying to create a new entry!");
		// Pads day and month to two digits so the stored string is always ddMM. Day 5 and month 3
		// give "0503"; day 31 and month 12 give "3112".
		date_of_birth = "" + (day < 10 ? "0" + day : day) + (month < 10 ? "0" + month : month);
	}
	
	/**
	 * Sets the discount state of the discount with the given ID.
	 * If the ID is null, a GoException will be thrown.
	 * @param id The ID of the discount to toggle.
	 * @param state The state of the discount (true for active, false for inactive)
	 * @throws GoException Thrown if the given ID is null.
	 */
	protected void setDiscountState(ID id, boolean state) throws GoException
	{
		if(id == null)
			throw new GoException("Discount ID cannot be null!");
		// Turning off an absent discount does nothing, and turning on a present one leaves the set
		// unchanged, so repeated calls are harmless.
		if(!state && discount_id_set.contains(id))
			//If discount state is being set to false and our set contains it, remove it
			discount_id_set.remove(id);
		else if(state)
			//If discount state is being set to true, add it to the set. It get's ignored if already there
			discount_id_set.add(id);
	}
	
	protected void clearDiscounts()
	{
		// Replaces the set instead of emptying it. Arrays returned earlier by getDiscountIds are
		// copies and are unaffected either way.
		discount_id_set = new HashSet<ID>();
	}
}
