/*
 * Widens the protected setters of EntryDataModel to public, so that a holder of an editor can
 * change an entry. Each override calls the superclass version unchanged, which keeps its null,
 * empty and number checks. Subclasses supply run(), the one abstract method.
 */
package model.entry;

import java.math.BigDecimal;

import model.Country;
import model.ID;
import model.Rank;
import model.exceptions.GoException;

@SuppressWarnings("serial")
public abstract class EntryDataModelEditor extends EntryDataModel
{
	protected EntryDataModelEditor(ID entryId)
	{
		super(entryId);
	}
	
	/**
	 * Each concrete editor decides what running does with the values set through these setters.
	 * Failures surface as GoException.
	 */
	public abstract void run() throws GoException;
	
	@Override
	public void setLastName(String lastName) throws GoException
	{
		super.setLastName(lastName);
	}
	@Override
	public void setFirstName(String firstName) throws GoException
	{
		super.setFirstName(firstName);
	}
	@Override
	public void setClub(String club_name) throws GoException
	{
		super.setClub(club_name);
	}
	@Override
	public void setRank(String rankShorthand) throws GoException
	{
		super.setRank(rankShorthand);
	}
	@Override
	public void setRank(Rank rank) throws GoException
	{
		super.setRank(rank);
	}
	@Override
	public void setCountry(Country country) throws GoException
	{
		super.setCountry(country);
	}
	@Override
	public void setCountry(String countryCode) throws GoException
	{
		super.setCountry(countryCode);
	}
	@Override
	public void setTotalFee(String totalFeeStr) throws GoException
	{
		super.setTotalFee(totalFeeStr);
	}
	@Override
	public void setTotalFee(BigDecimal totalFee) throws GoException
	{
		super.setTotalFee(totalFee);
	}
	@Override
	public void setPaidSum(String paidSumStr) throws GoException
	{
		super.setPaidSum(paidSumStr);
	}
	@Override
	public void setPaidSum(BigDecimal paidSum) throws GoException
	{
		super.setPaidSum(paidSum);
	}
	@Override
	public void setInfo(String information)
	{
		super.setInfo(information);
	}
	/**
	 * Only this two-string form is made public; the one-string date setter stays protected. Day
	 * must be 1 to 31 and month 1 to 12, and the result is zero-padded ddMM, so "7" and "3" become
	 * "0703".
	 */
	@Override
	public void setDateOfBirth(String dayStr, String monthStr) throws GoException
	{
		super.setDateOfBirth(dayStr, monthStr);
	}
	@Override
	public void setDiscountState(ID id, boolean state) throws GoException
	{
		super.setDiscountState(id, state);
	}
	@Override
	protected void clearDiscounts()
	{
		super.clearDiscounts();
	}
}
