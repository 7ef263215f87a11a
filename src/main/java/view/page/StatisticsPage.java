/*
 * Builds the statistics page of one tournament: two tables are filled first, one from the
 * tournament's discounts and one from its unpaid entries, and then placed under headings after the
 * entry counts and the fee and payment totals. Each discount row pairs the discount's name with
 * the tournament's count of entries for that discount's id.
 */
package view.page;

import model.Discount;
import model.Entry;
import model.Tournament;

import view.element.ListTable;
import view.xhtml.H3;
import view.xhtml.P;
import view.xhtml.Tr;

/**
 * The figures of one tournament, open or closed.
 */
public class StatisticsPage extends GoPage {
	/**
	 * @param tournament
	 *            the tournament whose statistics are shown
	 */
	public StatisticsPage(Tournament tournament) {
		super(true);
		ListTable discounts = new ListTable();
		discounts.getHeader().addTh("Discount").addTh("Entries");
		for (Discount discount : tournament.getDiscounts())
			discounts.addTr().addTd(discount.getName())
					.addTd(Integer.toString(tournament.getNumberOfDiscounts(discount.getId())));

		ListTable unpaid = new ListTable();
		unpaid.getHeader().addTh("Last name").addTh("First name").addTh("Total fee").addTh("Paid");
		// Only entries the tournament reports as unpaid get a row, and their fee and paid sum are
		// shown as bare numbers, with no currency sign.
		for (Entry entry : tournament.getUnpaidEntries()) {
			Tr tr = unpaid.addTr();
			tr.addTd(entry.getLastName()).addTd(entry.getFirstName())
					.addTd(entry.getTotalFee().toString()).addTd(entry.getPaidSum().toString());
		}

		getContent().add(new H3(tournament.getName() + " - statistics"))
				.add(new P("Entries: " + tournament.getNumberOfEntries()))
				.add(new P("Pre-entries: " + tournament.getNumberOfPreEntries()))
				.add(new P("Total fees: " + tournament.getTotalFees()))
				.add(new P("Total paid: " + tournament.getTotalPaid()))
				.add(new H3("Discounts")).add(discounts)
				.add(new H3("Unpaid entries")).add(unpaid);
	}
}
