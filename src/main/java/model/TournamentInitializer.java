package model;

import java.math.BigDecimal;

import model.exceptions.GoException;
import model.tournament.TournamentDataModelEditor;

/**
 * This class extends TournamentDataModelEditor.
 * It is used as TournamentManager.java's static method getTournamentInitializer()'s
 * return value. Running it creates a new Tournament from its data
 * and adds it to TournamentManager.
 */
public class TournamentInitializer extends TournamentDataModelEditor
{
    /**
     * Defaults for a new tournament: it is open, pre-registration is closed, the base fee is zero
     * and the date is today.
     */
    public TournamentInitializer(ID tournament_id)
    throws GoException
    {
        super(tournament_id);
        setName("unknown");
        setHtml("");
        setDefaultCountry(Country.getUnknownCountry());
        setBaseFee(BigDecimal.ZERO);
        setDate(GoDate.getDateString());
        setPreregistrationOpen(false);
        setTournamentOpen(true);
    }

    @Override
    protected void addDiscount(Discount discount)
    {
        super.addDiscount(discount);
    }

    @Override
    public void addDiscount(String discount_name, String amount, boolean dominant)
    {
        // The new discount's id is the current discount count, which gives ids 0, 1, 2 in the
        // order they are added. This is the same numbering the Tournament constructor relies on
        // when it sets discount_id_counter.
        addDiscount(new Discount(new ID(getDiscounts().length), discount_name, new BigDecimal(amount), dominant));
    }

    @Override
    public void run()
    throws GoException
    {
        // Fails if an open tournament already has the same id.
        TournamentManager.addTournament(new Tournament(this));
    }
}
