/*
 * Public face of TournamentDataModel for editing. Each override widens a protected setter to
 * public and passes the value straight to the superclass, so its checks and parsing apply
 * unchanged. Bulk discount replacement and discount removal are not widened and stay protected.
 */
package model.tournament;

import java.math.BigDecimal;

import model.Country;
import model.GoDate;
import model.ID;
import model.exceptions.GoException;
import model.exceptions.GoIOException;
import model.exceptions.ParseGoDateException;

@SuppressWarnings("serial")
public abstract class TournamentDataModelEditor extends TournamentDataModel
{
	protected TournamentDataModelEditor(ID tournamentId)
	{
		super(tournamentId);
	}
	
	/**
	 * Each concrete editor decides what running does with the values set here; failures surface as
	 * GoException.
	 */
	public abstract void run() throws GoException;
	
	/**
	 * Takes a name, an amount as text and a dominant flag instead of a built Discount, and may
	 * fail with GoIOException. It overloads the inherited addDiscount(Discount), which stays
	 * protected.
	 */
	public abstract void addDiscount(String discount_name, String amount, boolean dominant) throws GoIOException;
	
	@Override
	public void setName(String tournamentName) throws GoException
	{
		super.setName(tournamentName);
	}
	@Override
	public void setHtml(String tournamentHtml)
	{
		super.setHtml(tournamentHtml);
	}
	@Override
	public void setDefaultCountry(String countryCode) throws GoException
	{
		super.setDefaultCountry(countryCode);
	}
	@Override
	public void setDefaultCountry(Country country) throws GoException
	{
		super.setDefaultCountry(country);
	}
	@Override
	public void setBaseFee(String baseFeeStr) throws GoException
	{
		super.setBaseFee(baseFeeStr);
	}
	@Override
	public void setBaseFee(BigDecimal baseFee) throws GoException
	{
		super.setBaseFee(baseFee);
	}
	@Override
	public void setDate(String dateStr) throws ParseGoDateException
	{
		super.setDate(dateStr);
	}
	@Override
	public void setDate(GoDate date) throws GoException
	{
		super.setDate(date);
	}
	@Override
	public void setPreregistrationOpen(boolean preregistrationOpen)
	{
		super.setPreregistrationOpen(preregistrationOpen);
	}
	@Override
	public void setTournamentOpen(boolean tournamentOpen)
	{
		super.setTournamentOpen(tournamentOpen);
	}
}
