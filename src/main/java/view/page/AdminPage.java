package view.page;

import model.ID;
import model.Tournament;

import view.element.GoA;
import view.element.GoForm;
import view.element.ListTable;
import view.url.ADeleteTournamentsURL;
import view.url.ASetTournamentStateURL;
import view.url.PEditTournamentURL;
import view.url.PExportURL;
import view.url.PImportURL;
import view.url.PLogURL;
import view.url.PRegistrationURL;
import view.url.PStatisticsURL;
import view.xhtml.CheckboxInput;
import view.xhtml.Div;
import view.xhtml.H3;
import view.xhtml.P;
import view.xhtml.SubmitInput;
import view.xhtml.Th;
import view.xhtml.Tr;

/**
 * The administration main page; the source of info for (and links to) different
 * functions of tournament admins.
 */
public class AdminPage extends GoPage {
	private class TournamentTable extends ListTable {
		public TournamentTable(Tournament[] tournaments, boolean open) {
			Tr header = getHeader();
			header.addTh("Name").addTh("Date").addTh("File");
			// The open table has seven admin links plus Statistics and Close, so 9 action cells
			// under a span of 9; the closed table has 2 action cells under a span of 2.
			header.add(new Th("Actions").setColSpan(open ? 9 : 2));
			if (!open)
				header.addTh("Delete");

			for (Tournament tournament : tournaments) {
				ID tournamentId = tournament.getId();
				Tr tr = addTr();
				// The empty-string concatenation turns a null data filename into the text "null"
				// instead of failing.
				tr.addTd(tournament.getName()).addTd(
						tournament.getDate().toString()).addTd(
						tournament.getDataFilename() + "");
				if (open) {
					tr.addTd(new GoA(new PRegistrationURL(tournamentId), "Registration"))
							.addTd(new GoA(new PRegistrationURL(tournamentId,
									true), "Pre-Registration"))
							.addTd(new GoA(new PEditTournamentURL(tournamentId), "Edit"))
							.addTd(new GoA(new PImportURL(tournamentId), "Import"))
							.addTd(new GoA(new PExportURL(tournamentId, false),
									"Export"))
							.addTd(new GoA(new PExportURL(tournamentId, true),
									"Pre-export"))
							.addTd(new GoA(new PLogURL(tournamentId), "Log"));
				}
				tr.addTd(new GoA(new PStatisticsURL(tournamentId),
						"Statistics")).addTd(
						new GoA(new ASetTournamentStateURL(tournamentId, !open),
								open ? "Close" : "Open"));
				if (!open)
					tr.addTd(new CheckboxInput("delete" + tournamentId, false));
			}
		}
	}

	/**
	 * @param openTournaments
	 *            the tournaments that are currently open for registration
	 * @param closedTournaments
	 *            the tournaments that are currently closed
	 */
	public AdminPage(Tournament[] openTournaments, Tournament[] closedTournaments) {
		super(true);
		Div content = getContent();
		content.add(new P(new GoA(new PEditTournamentURL(),
				"Create new tournament")));

		content.add((new H3("Open tournaments"))).add(
				new TournamentTable(openTournaments, true));

		content.add((new H3("Closed tournaments"))).add(
				new GoForm(new ADeleteTournamentsURL())
						.add(new TournamentTable(closedTournaments, false))
						.add(new P(new SubmitInput("Delete selected"))));
	}
}
