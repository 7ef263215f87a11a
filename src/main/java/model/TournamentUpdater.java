package model;

import java.math.BigDecimal;

import model.exceptions.DiscountNotFoundException;
import model.exceptions.GoException;
import model.exceptions.GoIOException;
import model.tournament.TournamentDataModelEditor;

/**
 * TournamentUpdater subclasses TournamentDataModelEditor
 * to enable the user to make changes to a tournament.
 */
public class TournamentUpdater extends TournamentDataModelEditor
{
    private final transient Tournament TOURNAMENT;

    /**
     * Copies the tournament's current header and discounts so that edits work on a separate copy
     * until run() applies them. The open flag is left out because editTournament ignores it.
     */
    protected TournamentUpdater(Tournament tournament)
    throws GoException
    {
        super(tournament.getId());
        TOURNAMENT = tournament;
        setName(TOURNAMENT.getName());
        setHtml(TOURNAMENT.getHtml());
        setDefaultCountry(TOURNAMENT.getDefaultCountry());
        setBaseFee(TOURNAMENT.getBaseFee());
        setDate(TOURNAMENT.getDate());
        setPreregistrationOpen(TOURNAMENT.isPreRegistrationOpen());

        for (Discount d : tournament.getDiscounts())
        {
            addDiscount(d);
        }
    }

    protected Tournament getTournament()
    {
        return TOURNAMENT;
    }

    @Override
    public void addDiscount(String discount_name, String amount, boolean dominant)
    throws GoIOException
    {
        // The id comes from the tournament's persisted counter, so it is never reused even after a
        // discount is removed. Calling this writes to the data file.
        addDiscount(new Discount(TOURNAMENT.getNextDiscountId(), discount_name, new BigDecimal(amount), dominant));
    }

    public void editDiscount(ID discount_id, String discount_name, String amount, boolean dominant)
    throws DiscountNotFoundException
    {
        if (!hasDiscountId(discount_id))
        {
            throw new DiscountNotFoundException(discount_id);
        }
        // Adds a discount under the existing id, which overwrites the old one, as
        // addDiscount replaces entries by id. BigDecimal throws NumberFormatException if the
        // amount is not a number.
        addDiscount(new Discount(discount_id, discount_name, new BigDecimal(amount), dominant));
    }

    @Override
    public void removeDiscount(ID discount_id)
    {
        super.removeDiscount(discount_id);
    }

    @Override
    public Discount[] getDiscounts()
    {
        return super.getDiscounts();
    }
    
    @Override
    public void run()
    throws GoException
    {
        TOURNAMENT.editTournament(this);
    }
}
