/*
 * Renders a tournament's registration page, with flags choosing among admin registration, public
 * pre-registration, editing one entry and a printable list. The constructor picks an onload focus
 * handler. A printable page holds only the entries table; otherwise a left column gets a heading,
 * the tournament's free HTML in pre-registration, and the entry form. Editing ends there;
 * otherwise the pre-entry table follows and, outside pre-registration, the printable link and the
 * entries table. The discount checkboxes call update_fee(), which the generated script defines and
 * which finds the form through the "entry_form" id. Pre-entries are also written out as a script
 * array.
 */
package view.page;

import model.Country;
import model.Discount;
import model.Entry;
import model.ID;
import model.Rank;
import model.Tournament;
import model.Tournament.EntryComparator.SortBy;

import view.element.CountrySelect;
import view.element.FormTable;
import view.element.GoA;
import view.element.GoForm;
import view.element.ListTable;
import view.url.AEditEntryURL;
import view.url.ASortEntryListURL;
import view.url.PRegistrationURL;
import view.xhtml.CheckboxInput;
import view.xhtml.Div;
import view.xhtml.H3;
import view.xhtml.Input;
import view.xhtml.P;
import view.xhtml.RawText;
import view.xhtml.Script;
import view.xhtml.Select;
import view.xhtml.SelectOption;
import view.xhtml.Span;
import view.xhtml.SubmitInput;
import view.xhtml.Table;
import view.xhtml.Td;
import view.xhtml.TextInput;
import view.xhtml.Th;
import view.xhtml.Tr;

/**
 * A page for managing entry lists of a tournament. Also used for the pre-
 * registration form, i.e. when <code>preReg</code> is <code>true</code>.
 */
public class RegistrationPage extends GoPage {
	/**
	 * Columns depend on the flags: a non-printable entries table has 10 (four name/rank/club,
	 * Country, three fee columns, Info, Edit), a non-printable pre-entry table 6, and a printable
	 * entries table 5.
	 */
	private class EntryTable extends ListTable {
		public EntryTable(Tournament tournament, boolean preEntryTable,
				boolean preReg, SortBy sortBy, boolean printable) {
			ID id = tournament.getId();
			Entry[] entries = preEntryTable ? tournament
					.getPreEntries(sortBy) : tournament.getEntries(sortBy);
			Tr header = getHeader();

			// Only the last name and rank headers are links, to the sort action for this
			// tournament.
			header.addTh(
					new GoA(new ASortEntryListURL("name", id, preReg,
							printable), "Last name")).addTh("First name").addTh(
					new GoA(new ASortEntryListURL("rank", id, preReg,
							printable), "Rank")).addTh("Club");

			if (!preEntryTable) {
				header.addTh("Country");
				if (!printable)
					header.addTh("Total fee").addTh("Paid")
							.addTh("Discounts");
			}
			if (!printable) {
				header.add(new Th("Info"));
				header.add(new Th((preEntryTable && !preReg) ? "Fill"
						: "Edit"));
			}

			for (Entry entry : entries) {
				Tr tr = new Tr();
				tr.addTd(entry.getLastName()).addTd(entry.getFirstName())
						.addTd(entry.getRank().getRepresentation()).addTd(
								entry.getClub());
				if (!preEntryTable) {
					tr.addTd(entry.getCountry().getName());
					if (!printable) {
						String discountStr = "";
						// Builds a list of the 1-based positions of the tournament's discounts
						// that this entry holds, matching the numbers DiscountTable shows outside
						// pre-registration; with three discounts and the first and third held it
						// gives "1, 3", because i advances for every discount, held or not.
						int i = 1;
						boolean first = true;
						for (Discount discount : tournament.getDiscounts()) {
							if (entry.hasDiscountId(discount.getId())) {
								if (!first)
									discountStr += ", ";
								else
									first = false;
								discountStr += i;
							}
							++i;
						}
						tr.addTd(entry.getTotalFee().toString()).addTd(
								entry.getPaidSum().toString()).addTd(
								discountStr);
					}
				}
				if (!printable) {
					tr.addTd(entry.getInfo());
					ID entryId = entry.getId();
					// Pre-entries listed outside pre-registration get a "Fill" link; every other
					// row gets an "Edit" link built with different URL flags.
					if (preEntryTable && !preReg)
						tr
								.addTd(new GoA(new PRegistrationURL(id, false,
										entryId, false, false), "Fill"));
					else
						tr.addTd(new GoA(new PRegistrationURL(id,
								preEntryTable, entryId, true, false), "Edit"));
				}
				add(tr);
			}
		}

		public EntryTable(Tournament tournament, SortBy sortBy, boolean print) {
			this(tournament, false, false, sortBy, print);
		}
	}

	private final class DiscountTable extends Table {

		private DiscountTable(Tournament tournament, Entry entry,
				boolean preReg) {
			super(0);
			// A header row appears only in pre-registration, where each row has three cells (name,
			// checkbox, amount).
			if (preReg)
				addTr().add(
						new Th("Discounts").setColSpan(preReg ? 3 : 5).setClass(
								"discount_header"));
			int i = 1;
			for (Discount discount : tournament.getDiscounts()) {
				ID discountId = discount.getId();
				boolean selected = (entry == null ? false : entry
						.hasDiscountId(discountId));
				Tr tr = addTr();
				// Outside pre-registration each row also gets a number prefix and a dominance
				// marker, five cells in all.
				if (!preReg)
					tr.addTd(i + ". ");
				// The checkbox name "discount" plus ID is the field the generated script reads as
				// form.discount<ID>; each click recomputes the fee.
				tr.addTd(discount.getName()).addTd(
						new CheckboxInput("discount" + discountId, selected)
								.setAttribute("onclick", "update_fee()")).addTd(
						discount.getAmount().toString() + " eur");
				if (!preReg)
					tr.addTd(discount.isDominant() ? "(dom.)" : "");
				++i;
			}

			// The fee_label span starts at the base fee and is overwritten by update_fee() in
			// pre-registration mode.
			if (preReg) {
				String baseFee = tournament.getBaseFee().toString();
				addTr().add((new Td("Base fee: " + baseFee)).setColSpan(3));
				addTr().add(
						(new Td("Your predicted fee: ")).setColSpan(3).add(
								new Span(baseFee).setId("fee_label")));
			}
		}
	}

	private class RankSelect extends Select {
		public RankSelect(Tournament tournament, Rank selectedRank) {
			super("rank");
			for (Rank rank : tournament.getRankList()) {
				String rankStr = rank.getRepresentation();
				// Selection compares by reference, so an option is marked only when the entry's
				// rank is the same instance as one in the tournament's rank list; a null rank
				// marks none.
				add(new SelectOption(rank.getId(), rankStr, rank == selectedRank));
			}
		}
	}

	private static class DaySelect extends Select {

		public DaySelect() {
			super("day");
			// A "--" placeholder comes first; values are zero-padded to two digits, so day 7 gives
			// value "07" and label "7.".
			add(new SelectOption("--", "--"));
			for (int i = 1; i <= 31; i++)
				add(new SelectOption((i < 10 ? "0" : "") + i, (i + ".")));
		}
	}

	private static class MonthSelect extends Select {
		private final static String[] months = { "Jan", "Feb", "Mar", "Apr",
				"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		public MonthSelect() {
			super("month");
			add(new SelectOption("--", "--"));
			// Month 3 gives value "03" and label "Mar"; the array index is shifted by one because
			// i starts at 1.
			for (int i = 1; i <= 12; i++)
				add(new SelectOption((i < 10 ? "0" : "") + i, months[i - 1]));
		}
	}

	private static class DiscountJavascript extends Script {
		private static String generate(Tournament tournament,
				boolean preReg, boolean onChange) {
			// The optional call before the definition works because JavaScript hoists function
			// declarations within a script.
			String script = (onChange ? "update_fee();\n" : "")
					+ "function update_fee() {\n"
					+ "var regular_total = 0;\n"
					+ "var dominant_total = 0;\n"
					+ "var form = document.getElementById('entry_form');\n";
			for (Discount discount : tournament.getDiscounts()) {
				ID discountId = discount.getId();
				String amount = discount.getAmount().toString();
				boolean dominant = discount.isDominant();
				script += "if(form.discount" + discountId + ".checked) ";
				// Only the largest checked dominant amount is kept, while non-dominant amounts add
				// up; a dominant amount of 0 leaves dominant_total at 0, so the regular sum
				// applies.
				if (dominant)
					script += "if(dominant_total == 0 || " + amount
							+ " > dominant_total) dominant_total = " + amount
							+ ";\n";
				else
					script += "regular_total += " + amount + ";\n";
			}
			// The total is the base fee minus the dominant amount if any is set, otherwise minus
			// the regular sum, floored at 0. With base 30, regular 5 and 10 and dominant 20 all
			// checked, total is 10; without the dominant one it is 15.
			script += "var total = " + tournament.getBaseFee() + ";\n"
					+ "if(dominant_total != 0) total -= dominant_total; "
					+ "else total -= regular_total;\n"
					+ "if(total < 0) total = 0;\n" + (preReg ?
					"var fee_label = document.getElementById('fee_label');\n"
							+ "fee_label.innerHTML = total;\n"
							:
					"form.total_fee.value = total;\n" +
					"form.paid.value = total;\n");
			return script + "}\n";
		}

		public DiscountJavascript(Tournament tournament, boolean preReg,
				boolean onChange) {
			super(new RawText(generate(tournament, preReg, onChange)));
		}
	}

	private static class EntryDataJavascript extends Script {
		/** Escapes a value for use inside a single-quoted Javascript string. */
		private static String escape(Object value) {
			// Backslashes are escaped first so the backslashes added by later replacements are not
			// doubled; "</" becomes "<\/" so a value holding "</script>" cannot close the inline
			// script element.
			return String.valueOf(value).replace("\\", "\\\\")
					.replace("'", "\\'").replace("\n", "\\n")
					.replace("\r", "\\r").replace("</", "<\\/");
		}

		private static String generate(Tournament tournament) {
			// tournament_id and users are assigned without var, so in a non-strict script they
			// become globals visible to the scripts added after this one.
			String script = "tournament_id = " + tournament.getId() + ";\n"
					+ "users = [\n";
			for (Entry entry : tournament.getPreEntries())
				script += "{ id: " + entry.getId()
						+ ", last_name: '" + escape(entry.getLastName())
						+ "', first_name: '" + escape(entry.getFirstName())
						+ "', rank: '" + escape(entry.getRank().getRepresentation())
						+ "', club: '" + escape(entry.getClub())
						+ "', country: '" + escape(entry.getCountry()) + "' },\n";
			return script + "]\n";
		}

		public EntryDataJavascript(Tournament tournament) {
			super(new RawText(generate(tournament)));
		}
	}

	private class EntryForm extends GoForm {
		/**
		 * @param admin
		 *            whether the form is shown to an admin
		 * @param tournament
		 *            tournament database object
		 * @param preReg
		 *            whether this form should include all pre-registration form
		 *            fields
		 * @param entry 
		 *            the Entry to be edited, or <code>null</code> to create
		 *            a new one
		 * @param editing
		 *            whether this form should be set in edit mode; this does
		 *            not display the pre-registration fields, unless
		 *            <code>preReg</code> is <code>true</code>
		 */
		public EntryForm(boolean admin, Tournament tournament, boolean preReg, Entry entry,
				boolean editing) {
			// A new entry passes a null entry ID to the action URL.
			super(new AEditEntryURL(tournament.getId(), preReg, entry != null ? entry
					.getId() : null, editing));
			setId("entry_form");
			// Confirm mode is an existing entry opened without editing and outside
			// pre-registration; it changes the button to "Confirm" and adds a cancel link.
			boolean confirm = !editing && !preReg && entry != null;

			String lastNameStr = "";
			String firstNameStr = "";
			Rank rank = null;
			String clubStr = "";
			Country defaultCountry = tournament.getDefaultCountry();
			// Fee fields start at the base fee; an existing entry's own totals replace them only
			// outside pre-registration.
			String totalFeeStr = tournament.getBaseFee().toString();
			String paidStr = tournament.getBaseFee().toString();
			String infoStr = "";

			if (entry != null) {
				lastNameStr = entry.getLastName();
				firstNameStr = entry.getFirstName();
				rank = entry.getRank();
				clubStr = entry.getClub();
				defaultCountry = entry.getCountry();
				infoStr = entry.getInfo();
				if (!preReg) {
					totalFeeStr = entry.getTotalFee().toString();
					paidStr = entry.getPaidSum().toString();
				}
			}

			Input lastName = new TextInput(30, "last_name");
			lastName.setAttribute("value", lastNameStr);
			Input firstName = new TextInput(30, "first_name");
			firstName.setAttribute("value", firstNameStr);

			Select rankSel = new RankSelect(tournament, rank);
			rankSel.setId("rank");

			// The ids and keyup filtering are set only when not editing.
			if (!editing) {
				lastName.setId("last_name");
				lastName.setAttribute("onkeyup", "filter_tables()");
				firstName.setId("first_name");
				firstName.setAttribute("onkeyup", "filter_tables()");
			}

			FormTable ft = new FormTable();
			ft.addField("Last name", lastName).addField("First name", firstName)
					.addField("Rank", rankSel).addTextField("Club", "club",
							clubStr).addField("Country", new CountrySelect(
							"country", defaultCountry));
			if (!preReg) {
				ft.addTextField("Total fee", "total_fee", totalFeeStr);
				ft.addTextField("Paid", "paid", paidStr);
			}
			ft.addTextField("Other info", "info", infoStr);
			
			// Birth date selectors appear in pre-registration when creating, or when editing as a
			// non-admin; an admin editing a pre-entry gets none.
			if (preReg && (!editing || !admin))
				ft.addTr().addTd("Date of birth").add(
						new Td().add(new DaySelect()).add(new MonthSelect()));

			if (preReg)
				if (!editing)
					ft.addTr().add(
							(new Td(
									"The date is required to edit or delete your registration.")).setColSpan(2));
				else if (!admin)
					ft.addTr().add(
							(new Td("Re-enter the birth date you gave earlier."))
									.setColSpan(2));

			add(ft);
			add(new DiscountTable(tournament, entry, preReg));

			// When an admin edits outside pre-registration the script does not call update_fee()
			// on load, which would otherwise replace the entry's stored total fee and paid values.
			boolean update = preReg || !editing;
			add(new DiscountJavascript(tournament, preReg, update));

			add(new Script("js/table_filter.js"));
			// autosuggest
			if (!preReg) {
				add(new Script("js/focus.js"));
				add(new Script("js/jquery/jquery.js"));
				add(new Script("js/jquery/jquery.bgiframe.min.js"));
				add(new Script("js/jquery/jquery.autocomplete.js"));
				add(new EntryDataJavascript(tournament));
				add(new Script("js/pre_suggest.js"));
			}

			P submit = new P(new SubmitInput(editing ? "Save changes"
					: (confirm ? "Confirm" : "Register")));

			// Editing adds a delete checkbox and a link back to the registration page without
			// saving.
			if (editing) {
				add(new FormTable().addField("Delete entry",
						new CheckboxInput("delete", false)));
				submit.add(new GoA(new PRegistrationURL(
						tournament.getId(), preReg),
						"Return without editing"));
			} else if (confirm)
				submit
						.add(new GoA(new PRegistrationURL(
								tournament.getId()),
								"Cancel pre-entry confirmation"));

			add(submit);
		}
	}

	/**
	 * @param admin
	 *            whether a header allowing admin navigation should be shown
	 * @param tournament
	 *            the tournament for which this registration page is
	 * @param preReg
	 *            whether the pre-registration table should be shown and the
	 *            pre-registration form provided
	 * @param entry 
	 *            the Entry to be edited, or <code>null</code> to create
	 *            a new one
	 * @param editing
	 *            edit (f.ex. from admin side) rather than creating a new entry
	 * @param sortBy
	 *            a {@link SortBy} value indicating the sorting order of the
	 *            entry tables
	 * @param printable
	 *            whether a printer-friendly version of the registration page
	 *            should be provided, preventing the edit form from being shown
	 */
	public RegistrationPage(boolean admin, Tournament tournament, boolean preReg,
			Entry entry, boolean editing, SortBy sortBy, boolean printable) {

		// The admin header is shown only to admins on a non-printable page.
		super(admin && !printable);
		// Pre-registration sets no onload handler; focus.js, which is added only outside
		// pre-registration, goes with these calls.
		if (!preReg)
			if (entry != null && !editing)
				setOnLoad("rank_focus()");
			else
				setOnLoad("lastname_focus()");
		
		Div content = getContent();
		// The printable page skips the form and the pre-entry table and shows only the entries
		// table.
		if (printable) {
			content.add(new EntryTable(tournament, sortBy, true));
			return;
		}

		Div leftColumn = new Div();
		content.add(leftColumn.setClass("left_column"));
		leftColumn.add(
				new H3(tournament.getName() + " - "
						+ (preReg ? "pre-registration" : "registration") + (editing ? " (editing)" : "")));
		if (preReg)
			leftColumn.add(new RawText(tournament.getHtml()));
		leftColumn.add(new EntryForm(admin, tournament, preReg, entry, editing));
		// While editing, only the form is shown, with no lists below it.
		if (editing)
			return;

		if (admin) {
			// Admins see paid over total fees and the pre-entry count above the pre-entry table.
			leftColumn.add("Total income: " + tournament.getTotalPaid() + " / "
					+ tournament.getTotalFees());
			leftColumn.add((new P("Pre-entries (" + tournament.getPreEntries().length + ')')));
		}
		leftColumn.add(new EntryTable(tournament, true, preReg, sortBy, printable)
				.setId("pre_entries"));

		if (!preReg) {
			content.add(new GoA(new PRegistrationURL(
					tournament.getId(), false, true), "Printable version"));
			content.add((new P("Entries (" + tournament.getEntries().length + ')')));
			content.add(new EntryTable(tournament, sortBy, printable).setId("entries"));
		}
	}

	/**
	 * Shortcut for the page with no entry selected and not editing.
	 */
	public RegistrationPage(boolean admin, Tournament tournament, boolean preReg,
			SortBy sortBy, boolean printable) {
		this(admin, tournament, preReg, null, false, sortBy, printable);
	}
}
