/*
 * Builds the admin page for creating a tournament or editing an existing one, as one post form to
 * the tournament edit action. The form stacks a field table filled from the tournament, or left
 * blank when it is null. After it come an "Add discount" button, a discount table with one
 * editable row per existing discount, the discount script, and a submit button labelled "Create"
 * or "Save". Each discount row's input names end with that discount's ID, so inputs from different
 * rows never share a name.
 */
package view.page;

import model.Country;
import model.Discount;
import model.ID;
import model.Tournament;

import view.element.CountrySelect;
import view.element.FormTable;
import view.element.GoForm;
import view.element.ListTable;
import view.url.AEditTournamentURL;
import view.xhtml.ButtonInput;
import view.xhtml.CheckboxInput;
import view.xhtml.Div;
import view.xhtml.H3;
import view.xhtml.P;
import view.xhtml.Script;
import view.xhtml.SubmitInput;
import view.xhtml.TextInput;
import view.xhtml.Textarea;
import view.xhtml.Tr;

/**
 * Edit or create new tournament.
 */
public class EditTournamentPage extends GoPage {
	private class FieldTable extends FormTable {
		public FieldTable(Tournament tournament) {
			// Blank defaults apply when no tournament is given; the pre-registration checkbox
			// starts checked for a new tournament.
			String name = "";
			String baseFee = "";
			Country defaultCountry = null;
			String date = "";
			String html = "";
			boolean preRegOpen = true;
			if (tournament != null) {
				name = tournament.getName();
				baseFee = tournament.getBaseFee().toString();
				defaultCountry = tournament.getDefaultCountry();
				date = tournament.getDate().toString();
				html = tournament.getHtml();
				preRegOpen = tournament.isPreRegistrationOpen();
			}

			addTextField("Name", "name", name);
			addTextField("Base fee", "base_fee", baseFee);
			addField("Default country", new CountrySelect("default_country",
					defaultCountry));
			addTextField("Start date", "date", date);
			addField("Free HTML", new Textarea(12, 60, "html", html));
			addField("Pre-registration enabled", new CheckboxInput("pre_open",
					preRegOpen));
		}
	}

	private class DiscountTable extends ListTable {
		public DiscountTable(Tournament tournament) {
			// js/add_discount.js appends its rows to the table with the "discount_table" id; the
			// header is added even when no tournament exists yet.
			setId("discount_table");
			Tr header = getHeader();
			header.addTh("Discount").addTh("Amount")
					.addTh("Is dominant").addTh("Remove");

			// For a new tournament the table holds only its header row, and any rows come from the
			// script.
			if (tournament == null)
				return;

			for (Discount discount : tournament.getDiscounts()) {
				ID discountId = discount.getId();
				String name = discount.getName();
				String amount = discount.getAmount().toString();
				boolean dominant = discount.isDominant();

				Tr tr = addTr();
				// Each input name gets the discount's ID appended, so for example discount_name
				// and discount_remove pair up per discount within one form.
				tr.addTd(new TextInput(20, "discount_name" + discountId, name))
						.addTd(
								new TextInput(5, "discount_amount" + discountId,
										amount))
						.addTd(
								new CheckboxInput("discount_dominant"
										+ discountId, dominant))
						.addTd(new CheckboxInput("discount_remove"
								+ discountId));
			}
		}
	}

	private final class TournamentForm extends GoForm {
		private TournamentForm(Tournament tournament) {
			// A new tournament passes a null ID to the action URL, and an existing one passes its
			// own ID.
			super(new AEditTournamentURL(tournament != null ? tournament
					.getId() : null));
			add(new FieldTable(tournament));
			// The button runs new_discount() on click and submits nothing itself.
			add(new P(new ButtonInput("Add discount", "new_discount()")));
			add(new DiscountTable(tournament));
			add(new Script("js/add_discount.js"));
			// The same null check that chose the URL picks the button label, so "Create" always
			// goes with a null ID.
			add(new P(new SubmitInput(tournament == null ? "Create" : "Save")));
		}
	}

	/**
	 * @param tournament
	 *            the existing tournament database to edit, or
	 *            <code>null</code> if a new tournament is to be created
	 */
	public EditTournamentPage(Tournament tournament) {
		super(true);
		Div content = getContent();
		content.add(new H3(tournament == null ? "Create tournament" : "Edit tournament"))
				.add(new TournamentForm(tournament));
	}
}
