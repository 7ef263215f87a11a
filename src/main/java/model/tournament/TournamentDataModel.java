/*
 * Holds a tournament's settings and discounts behind public getters and protected setters, so only
 * subclasses can change them. Setters that take objects reject null with a GoException, while
 * their string overloads parse the value through Country, BigDecimal or GoDate instead. Discounts
 * live in a map keyed by each discount's own ID, so adding one whose ID is already present
 * replaces the earlier one. getDiscounts hands back a fresh, sorted array.
 */
package model.tournament;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

import model.Country;
import model.Discount;
import model.GoDate;
import model.ID;
import model.exceptions.GoException;
import model.exceptions.ParseGoDateException;

@SuppressWarnings("serial")
public abstract class TournamentDataModel 
{
	/**
	 * Fixed at construction; no setter changes it.
	 */
	private final transient ID TOURNAMENT_ID;
	private String name, html;
	private transient Country default_country;
	private transient BigDecimal base_fee;
	private GoDate date;
	private transient boolean preregistration_open;
	/**
	 * Keyed by Discount.getId(). It starts with capacity 5 and is replaced as a whole by
	 * setDiscounts.
	 */
	private transient HashMap<ID, Discount> discount_map = new HashMap<ID, Discount>(5);
	private transient boolean tournament_open;
	
	protected TournamentDataModel(ID tournamentId)
	{
		TOURNAMENT_ID = tournamentId;
	}
	
	public ID getId()
	{
		return TOURNAMENT_ID;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getHtml()
	{
		return html;
	}
	
	public Country getDefaultCountry()
	{
		return default_country;
	}
	
	public BigDecimal getBaseFee()
	{
		return base_fee;
	}
	
	public GoDate getDate()
	{
		return date;
	}
	
	public boolean isPreRegistrationOpen()
	{
		return preregistration_open;
	}
	
	public boolean isTournamentOpen()
	{
		return tournament_open;
	}
	
	public Discount[] getDiscounts()
	{
		// Builds a new array on each call, so callers can reorder it without touching the map. The
		// sort is needed because HashMap iteration order is unspecified.
		Discount[] discounts = discount_map.values().toArray(new Discount[0]);
		//Sorts the discounts with the discount comparator
		Arrays.sort(discounts, new Discount.DiscountComparator());
		return discounts;
	}
	
	
	/**
	 * Rejects null and the empty string; a name made only of spaces still passes.
	 */
	protected void setName(String tournamentName) throws GoException
	{
		if(tournamentName == null || tournamentName.length() == 0)
			throw new GoException("Tournament name must be entered!");
		else
			name = tournamentName;
	}
	
	protected void setHtml(String tournamentHtml)
	{
		html = tournamentHtml;
	}
	
	/**
	 * Parsing, and any error for an unknown code, is left to Country.parseCountryByCode.
	 */
	protected void setDefaultCountry(String countryCode) throws GoException
	{
		default_country = Country.parseCountryByCode(countryCode);
	}
	protected void setDefaultCountry(Country country) throws GoException
	{
		if(country == null)
			throw new GoException("Field 'default country' cannot be set to null!");
		else
			default_country = country;
	}
	
	/**
	 * Any failure of the BigDecimal constructor, including a null string, becomes a GoException
	 * quoting the input. For example, "12.50" is stored with scale 2, while "12,50" fails.
	 */
	protected void setBaseFee(String baseFeeStr) throws GoException
	{
		try
		{
			base_fee = new BigDecimal(baseFeeStr);
		}
		catch(Exception e)
		{
			throw new GoException("String '" + baseFeeStr + "' cannot be parsed as a number!");
		}
	}
	protected void setBaseFee(BigDecimal baseFee) throws GoException
	{
		if(baseFee == null)
			throw new GoException("Field 'Base fee' cannot be set to null!");
		else
			base_fee = baseFee;
	}
	
	/**
	 * Reading the text is left to the GoDate constructor, which may throw ParseGoDateException.
	 */
	protected void setDate(String dateStr) throws ParseGoDateException
	{
		date = new GoDate(dateStr);
	}
	protected void setDate(GoDate date) throws GoException
	{
		if(date == null)
			throw new GoException("Field 'Date' cannot be set to null!");
		else
			this.date = date;
	}
	
	protected void setPreregistrationOpen(boolean preregistrationOpen)
	{
		preregistration_open = preregistrationOpen;
	}
	
	protected void setTournamentOpen(boolean tournamentOpen)
	{
		tournament_open = tournamentOpen;
		System.out.println(tournament_open);
	}
	
	/**
	 * The array itself must not be null, since its length sizes the new map. Null elements are
	 * skipped, and when two discounts share an ID the later one in the array is kept.
	 */
	protected void setDiscounts(Discount[] discounts)
	{
		discount_map = new HashMap<ID, Discount>(discounts.length);
		for(Discount discount: discounts)
		{
			//Null discounts are skipped
			if(discount != null)
				addDiscount(discount);
		}
	}
	
	/**
	 * Uses put, which replaces any discount already stored under the same ID.
	 */
	protected void addDiscount(Discount discount)
	{
		//To avoid adding any null discounts
		if(discount != null)
			discount_map.put(discount.getId(), discount);
	}
	
	/**
	 * Looks the ID up as a map key, so the result depends on ID's equals and hashCode.
	 */
	protected boolean hasDiscountId(ID id)
	{
		return discount_map.containsKey(id);
	}
	
	/**
	 * Removing an ID that is not present leaves the map unchanged.
	 */
	protected void removeDiscount(ID id)
	{
		discount_map.remove(id);
	}
}
