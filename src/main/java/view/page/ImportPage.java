package view.page;

import model.Tournament;

import view.element.GoForm;
import view.url.AImportURL;
import view.xhtml.H3;
import view.xhtml.P;
import view.xhtml.SubmitInput;
import view.xhtml.Textarea;

/**
 * Imports pre-entries from the rows of a wiki table.
 */
public class ImportPage extends GoPage {
	/**
	 * @param tournament
	 *            the tournament that gets the pre-entries
	 */
	public ImportPage(Tournament tournament) {
		super(true);
		getContent().add(new H3(tournament.getName() + " - import pre-entries"))
				.add(new P("One player a row, as in: | [{Counter}] | First Last | 3 kyu | Club |"))
				.add(new P("The rank is a number followed by kyu, k, dan or d. The country is the tournament's default country."))
				.add(new GoForm(new AImportURL(tournament.getId()))
						.add(new P(new Textarea(20, 80, "wiki_markup", "")))
						.add(new P(new SubmitInput("Import"))));
	}
}
