/*
 * Checks that tournaments, discounts, entries and pre-entries come back after the application
 * restarts: each test saves data through the pages, calls restart() from WebAppTest and reads the
 * data back. The admin logs in again after each restart before opening admin pages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Job 15: what was saved is read back from the data files when the program starts again.
 */
public class PersistenceTest extends WebAppTest {

    @Test
    public void tournamentsAndEntriesComeBackAfterRestart() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Kept Cup", "new_discount_name0", "Junior", "new_discount_amount0", "10");
        preRegister(browser(), tid, "Pre", "Kept", "01", "02");
        register(admin, tid, "discount0", "checked", "last_name", "Entry", "first_name", "Kept", "rank", "k1",
                "club", "Go Club", "total_fee", "20", "paid", "5");
        String closed = createTournament(admin, "Closed Kept Cup");
        clickInRow(open(admin, "GoTournaments?req=p_admin"), "Closed Kept Cup", "Close");

        restart();
        HtmlPage adminPage = login(admin);
        // The closed tournament keeps its id and stays in the closed list's form.
        assertEquals(closed, tid(adminPage, "Closed Kept Cup"));
        assertTrue(adminPage.getFirstByXPath("//form//tr[td='Closed Kept Cup']") != null);
        String desk = open(admin, "GoTournaments?req=p_registration&tid=" + tid).asNormalizedText();
        assertTrue(desk.contains("Junior"));
        assertTrue(desk.contains("Pre\tKept"));
        // The entry keeps the rank k1 shown as 1 kyu, fee 20, paid 5, and a 1 in the column after
        // the paid sum, where an entry with no discount shows nothing.
        assertTrue(desk.contains("Entry\tKept\t1 kyu\tGo Club\tFinland\t20\t5\t1"));
    }

    @Test
    public void deletedPreEntryStaysDeleted() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Delete Kept Cup");
        preRegister(admin, tid, "Gone", "Pre", "01", "02");
        HtmlPage edit = clickInRow(open(admin, "GoTournaments?req=p_registration&pre=true&tid=" + tid), "Gone", "Edit");
        // The deletion is checked only after the restart, so it must be in the saved data.
        click(fill(edit, "delete", "checked"), "Save changes");

        restart();
        login(admin);
        assertFalse(open(admin, "GoTournaments?req=p_registration&tid=" + tid).asNormalizedText().contains("Gone"));
    }

    @Test
    public void birthDateOfPreEntryStillGuardsItAfterRestart() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Birth Kept Cup");
        WebClient player = browser();
        preRegister(player, tid, "Born", "Pre", "05", "03");

        restart();
        // The player edits without logging in, and the saved date of birth must still be compared
        // after the restart, refusing the wrong day and taking the right one.
        HtmlPage edit = clickInRow(open(player, "GoTournaments?req=p_registration&pre=true&tid=" + tid), "Born", "Edit");
        HtmlPage wrong = click(fill(edit, "club", "Other", "day", "06", "month", "03"), "Save changes");
        assertTrue(wrong.asNormalizedText().contains("The date of birth does not match the one given previously."));
        HtmlPage right = click(fill(edit, "day", "05", "month", "03"), "Save changes");
        assertTrue(right.asNormalizedText().contains("Born\tPre\t5 kyu\tOther"));
    }

    @Test
    public void editedInfoOfEntryIsKeptAfterRestart() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Info Kept Cup");
        HtmlPage desk = register(admin, tid, "last_name", "Informed", "first_name", "Entry", "info", "old info");
        // Only the info field changes, so the test shows that an edit is saved, not just the
        // creation.
        click(fill(clickInRow(desk, "Informed", "Edit"), "info", "new info"), "Save changes");

        restart();
        login(admin);
        assertTrue(open(admin, "GoTournaments?req=p_registration&tid=" + tid).asNormalizedText().contains("new info"));
    }
}
